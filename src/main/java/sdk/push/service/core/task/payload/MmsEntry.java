package sdk.push.service.core.task.payload;

// One entry of a payload: its key, its value and its data.
public class MmsEntry {
	public String key;
	public String value;
	public byte[] data;

	public void setData(byte[] source, int offset, int length) {
		data = new byte[length];
		System.arraycopy(source, offset, data, 0, length);
	}
}
