package sdk.push.core.service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Carries a result's code, type, message, detail and entry list on top of the BaseParams fields.
 * It can be serialized.
 */
public class ResultPayload extends BaseParams implements Serializable {

	private String code;
	private String detail;
	private String type;
	private List entries;
	private String message;

	public String getCode() {
		return code;
	}

	/**
	 * Returns the same code field as getCode, so the id and the code are always equal.
	 */
	public String getId() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Stores the caller's list reference without copying it.
	 */
	public void setEntries(List list) {
		this.entries = list;
	}

	public String getType() {
		return type;
	}

	public void setType(String str) {
		this.type = str;
	}

	public List getEntries() {
		return entries;
	}

	public void setMessage(String msg) {
		this.message = msg;
	}

	public String getMessage() {
		return message;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
