/*
 * Runs the start command with System.out swapped for a buffer, then checks that the printed text
 * holds the library page line followed by three folio rows, in that order.
 */
package com.fenlabex.majalah;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The start command, run as the README runs it.
 */
public class LibraryStartTest {
	@Test
	public void startCommandPrintsTheLibraryScreen() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			assertTrue(LibraryStart.run());
		} finally {
			// Restored in finally, so a failing run cannot leave later tests printing into the
			// buffer.
			System.setOut(out);
		}
		assertTrue(printed.toString(), printed.toString().contains(
				"Library page: http://127.0.0.1:8089/library/index.html\nMajalah 3 | Free\nMajalah 2 | Free\nMajalah Plus 1 | 1.99\n"));
	}
}
