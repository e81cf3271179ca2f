/*
 * Captures what Main prints by swapping System.out for an in-memory stream, then compares the
 * lines; a second test checks that Base64Decoder accepts input with or without padding.
 */
package cn.zallelio.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class MainTest {
	@Test
	public void mainPrintsEncodingDecodingAndDigest() {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			Main.main(new String[0]);
		} finally {
			// Restored in finally, so later tests print normally even if main throws.
			System.setOut(old);
		}
		assertArrayEquals(new String[] { "c3Nz", "sss",
				"f180c7138bc539d5f1efb9acc3289b640bf87f2878c3702d98fbe254850e2a8573c27b9231ea3db602d2f38c833bb646ea55b2e9d9a8b349e43f4fef8dff379a" },
				out.toString(StandardCharsets.UTF_8).trim().split("\\R"));
	}

	@Test
	public void decoderHandlesPaddingAndItsAbsence() {
		assertEquals("s", Base64Decoder.decode("cw=="));
		assertEquals("s", Base64Decoder.decode("cw"));
		assertEquals("ss", Base64Decoder.decode("c3M="));
		assertEquals("ss", Base64Decoder.decode("c3M"));
		assertEquals("品质", Base64Decoder.decode(Base64Encoder.encode("品质")));
	}
}
