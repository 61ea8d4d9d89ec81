/*
 * Splits a payload, after a 4-byte marker at offset, into MmsEntry records in a list, and stores
 * the sum of their data lengths on msg. Each record is a NUL-terminated key, a NUL-terminated
 * value lowercased, a 4-byte length, then that many data bytes. Malformed input raises
 * IllegalArgumentException.
 */
package sdk.push.service.core.task.payload;

import java.util.ArrayList;
import java.util.List;

import sdk.framework.base.log.Logger;
import sdk.core.net.io.ByteUtils;
import sdk.push.core.service.model.PushMessage;

public class PayloadParser {

	private static PayloadParser instance;

	public static PayloadParser getInstance() {
		if (null == instance) {
			instance = new PayloadParser();
		}

		return instance;
	}

	public List parsePayloads(byte[] payload, int offset, PushMessage msg) {
		if (null == payload || offset >= payload.length)
			throw new IllegalArgumentException("data == null || offset >= data.length");
		if (offset < 0 || payload.length - offset < 4)
			throw new IllegalArgumentException("payload too short");

		Logger.debug("GexinSdk", "mmsLogo : " + new String(payload, offset, 4));

		int len;
		offset += 4;

		// 去掉mmsLogo
		List list = new ArrayList(3);
		
		int totalLength = 0; // 统计mms结构体大小
		while (offset < payload.length) {
			int len_k = 0;
			int offset_tmp = offset;
			// Stops at the NUL or the array end; with no NUL, offset moves past the end and the
			// truncation check below throws.
			while (offset_tmp < payload.length && payload[offset_tmp] != '\0') {
				offset_tmp++;
				len_k++;
			}
			String k = new String(payload, offset, len_k);
			offset += len_k + 1;

			int len_v = 0;
			offset_tmp = offset;
			while (offset_tmp < payload.length && payload[offset_tmp] != '\0') {
				offset_tmp++;
				len_v++;
			}
			String v = new String(payload, offset, len_v).toLowerCase();

			offset = offset_tmp + 1;

			// Requires the four length bytes to be present after the value.
			if (offset > payload.length - 4)
				throw new IllegalArgumentException("payload truncated");

			byte aByte[] = new byte[4];
			// The bytes are copied in reverse order, so the payload's length field is stored in
			// the opposite byte order to the one ByteUtils.readInt reads.
			aByte[0] = payload[offset + 3];
			aByte[1] = payload[offset + 2];
			aByte[2] = payload[offset + 1];
			aByte[3] = payload[offset];
			len = ByteUtils.readInt(aByte, 0);
			offset += 4;

			// Keeps setData and the next offset inside payload, so a bad length cannot read past
			// the array.
			if (len < 0 || len > payload.length - offset)
				throw new IllegalArgumentException("invalid entry length: " + len);

			MmsEntry mms = new MmsEntry();
			mms.key = k;
			mms.value = v;
			mms.setData(payload, offset, len);
			// Only data bytes are counted, not keys, values or length fields.
			totalLength += len;
			list.add(mms);

			offset += len;
		}

		msg.setContentLength(totalLength);
		return list;
	}
}
