/*
 * Plain holder for what a menu shows about a user: text fields plus a Bitmap portrait, with only
 * getters and setters and no checks. Because a Bitmap is kept here, each instance holds that image
 * for as long as the instance is referenced.
 */
package utils;

import android.graphics.Bitmap;

public class UserForMenu {
	
	private String Name;
	private String Id;
	private String  Midi;
	private String About;
	private String Advice;
	private String Recommend;
	private Bitmap Portrait;
	

	
	public String getMidi() {
		return Midi;
	}
	public void setMidi(String midi) {
		Midi = midi;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getAbout() {
		return About;
	}
	public void setAbout(String about) {
		About = about;
	}
	public String getAdvice() {
		return Advice;
	}
	public void setAdvice(String advice) {
		Advice = advice;
	}
	public String getRecommend() {
		return Recommend;
	}
	public void setRecommend(String recommend) {
		Recommend = recommend;
	}
	public Bitmap getPortrait() {
		return Portrait;
	}
	public void setPortrait(Bitmap portrait) {
		Portrait = portrait;
	}
	
	
}
