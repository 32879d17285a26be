/*
 * Holds the reply to a device-ID application: apply_id, audit_status and audit_comment. The two
 * ints stay 0 and the comment null until set.
 */
package md.Application.iBeacon.entity;

/**
 * 申请设备ID的结果
 */
public class AddDevResult {

	private int apply_id;
	private int audit_status;
	private String audit_comment;

	public int getApply_id() {
		return apply_id;
	}
	public void setApply_id(int apply_id) {
		this.apply_id = apply_id;
	}
	public int getAudit_status() {
		return audit_status;
	}
	public void setAudit_status(int audit_status) {
		this.audit_status = audit_status;
	}
	public String getAudit_comment() {
		return audit_comment;
	}
	public void setAudit_comment(String audit_comment) {
		this.audit_comment = audit_comment;
	}
}
