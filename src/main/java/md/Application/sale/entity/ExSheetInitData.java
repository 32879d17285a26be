package md.Application.sale.entity;

import java.util.ArrayList;
import java.util.List;

import md.Application.signIn.entity.SignIn;

/**
 * Sheet init data of PosExSheet_InitData_Get: the sign-in row (table1, may be null) and the
 * remark presets (table2).
 */
public class ExSheetInitData {
	private SignIn signIn;
	private ArrayList<ExSheetRemark> remarkList = new ArrayList<ExSheetRemark>();

	public ExSheetInitData() {
	}

	public SignIn getSignIn() {
		return signIn;
	}

	public void setSignIn(SignIn signIn) {
		this.signIn = signIn;
	}

	public ArrayList<ExSheetRemark> getRemarkList() {
		return remarkList;
	}

	public void setRemarkList(List<ExSheetRemark> remarkList) {
		this.remarkList = new ArrayList<ExSheetRemark>(remarkList);
	}
}
