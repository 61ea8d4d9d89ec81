package sdk.push.service.core.task.payload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.push.core.service.model.PushMessage;

@RunWith(RobolectricTestRunner.class)
public class PayloadParserTest {

	@Test
	public void rejectsShortTruncatedAndOverlongPayloads() {
		byte[] good = ("MMS1k\0v\0\2\0\0\0ab").getBytes();
		assertEquals(1, PayloadParser.getInstance().parsePayloads(good, 0, new PushMessage()).size());
		byte[][] bad = { null, "MMS".getBytes(), Arrays.copyOf(good, 10), ("MMS1k\0v\0\3\0\0\0ab").getBytes(),
				"MMS1k\0v\0\0\0\0\200".getBytes(StandardCharsets.ISO_8859_1) };
		for (byte[] payload : bad) {
			try {
				PayloadParser.getInstance().parsePayloads(payload, 0, new PushMessage());
				fail("accepted " + Arrays.toString(payload));
			} catch (IllegalArgumentException expected) {
			}
		}
	}
}
