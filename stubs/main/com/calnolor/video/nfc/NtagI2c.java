/*
 * STAND-IN for the NTAG I2C chip on the box and its driver (a device on the board's I2C bus).
 * The chip's 1 KB memory is read and written in 16-byte blocks as the driver offers it; this
 * stand-in keeps the memory in the process, so what was written reads back, across open/close.
 * Block 0 holds the chip's serial and configuration; the user memory (blocks 1-55) starts as a
 * freshly formatted chip: an empty NDEF TLV followed by a terminator.
 */
package com.calnolor.video.nfc;

public class NtagI2c {
	public static final int BLOCK_SIZE = 16;
	public static final int BLOCK_COUNT = 64;

	private static final int ENODEV = -19;
	private static final int EINVAL = -22;

	private static final byte[] memory = new byte[BLOCK_SIZE * BLOCK_COUNT];
	private static boolean opened = false;

	static {
		memory[0] = 0x04;
		memory[BLOCK_SIZE] = 0x03;
		memory[BLOCK_SIZE + 1] = 0x00;
		memory[BLOCK_SIZE + 2] = (byte) 0xFE;
	}

	/** Opens the device: 0. */
	public static synchronized int open() {
		opened = true;
		return 0;
	}

	public static synchronized void close() {
		opened = false;
	}

	/** Reads one block into buf: the byte count, or a negative error. */
	public static synchronized int read(int block, byte[] buf) {
		if (!opened)
			return ENODEV;
		if (block < 0 || block >= BLOCK_COUNT || buf == null || buf.length < BLOCK_SIZE)
			return EINVAL;
		System.arraycopy(memory, block * BLOCK_SIZE, buf, 0, BLOCK_SIZE);
		return BLOCK_SIZE;
	}

	/** Writes one block from buf: the byte count, or a negative error. */
	public static synchronized int write(int block, byte[] buf) {
		if (!opened)
			return ENODEV;
		if (block < 1 || block >= BLOCK_COUNT || buf == null || buf.length < BLOCK_SIZE)
			return EINVAL;
		System.arraycopy(buf, 0, memory, block * BLOCK_SIZE, BLOCK_SIZE);
		return BLOCK_SIZE;
	}
}
