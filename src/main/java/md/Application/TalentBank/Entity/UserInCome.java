package md.Application.TalentBank.Entity;

/**
 * One point of the income chart: the month's referral income and the month's index.
 */
public class UserInCome {
	private double income;
	private int month;
	public double getIncome() {
		return income;
	}
	public void setIncome(double income) {
		this.income = income;
	}
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}

}
