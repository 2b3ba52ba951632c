/*
 * Base for a block-based text codec: subclasses supply encodeStep, decodeStep and isInAlphabet,
 * and this class runs them over a whole array and collects their output. Each encode or decode
 * call builds a fresh CodecState whose buffer, pos and readPos the steps fill through
 * ensureCapacity and readResults then drains, so calls share no state.
 */
package com.zalvafen.sdk_auth_ui.rsa.codec.base64;

public abstract class BaseCodec {
	private final int unitSize;
	protected final int lineSize;
	private final int unitLength;
	private final int lineBufferLength;
	protected final byte pad = 61;

	protected BaseCodec(int unitLength, int unitSize, int lineSize,
			int lineBufferLength) {
		this.unitLength = unitLength;
		this.unitSize = unitSize;
		// line size is rounded down to a whole number of units
		this.lineSize = (lineSize > 0) && (lineBufferLength > 0) ? lineSize
				/ unitSize * unitSize : 0;
		this.lineBufferLength = lineBufferLength;
	}

	/**
	 * Allocates the default 8192 bytes on first use and resets both positions; otherwise doubles
	 * the length and copies the old bytes, so pos and readPos stay valid.
	 */
	private byte[] resizeBuffer(CodecState params) {
		if (params.buffer == null) {
			params.buffer = new byte[defaultBufferSize()];
			params.pos = 0;
			params.readPos = 0;
		} else {
			byte[] b = new byte[params.buffer.length * 2];
			System.arraycopy(params.buffer, 0, b, 0, params.buffer.length);
			params.buffer = b;
		}

		return params.buffer;
	}

	protected int defaultBufferSize() {
		return 8192;
	}

	int available(CodecState state) {
		return state.buffer != null ? state.pos
				- state.readPos : 0;
	}

	abstract void decodeStep(byte[] data, int offset,
			int length, CodecState state);

	protected abstract boolean isInAlphabet(byte value);

	/**
	 * Grows the buffer when fewer than size bytes remain after pos, and returns the array the step
	 * should write into.
	 */
	protected byte[] ensureCapacity(int size, CodecState state) {
		if ((state.buffer == null)
				|| (state.buffer.length < state.pos
						+ size))
			return resizeBuffer(state);
		return state.buffer;
	}

	public String encodeToString(byte[] data) {
		return ByteStrings.toText(encode(data));
	}

	abstract void encodeStep(byte[] data, int offset,
			int length, CodecState state);

	/**
	 * Copies at most length unread bytes, advances readPos and drops the buffer once all are read;
	 * with no buffer it returns -1 after eof, otherwise 0.
	 */
	int readResults(byte[] target, int offset, int length,
			CodecState state) {
		int i;
		if (state.buffer != null) {
			i = Math.min(available(state), length);
			System.arraycopy(state.buffer, state.readPos,
					target, offset, i);
			state.readPos += i;

			if (state.readPos >= state.pos)
				state.buffer = null;
		} else {
			i = state.eof ? -1 : 0;
		}
		return i;
	}

	public byte[] encode(byte[] data) {
		if (data == null || data.length == 0) {
			return data;
		}
		CodecState context = new CodecState();
		encodeStep(data, 0, data.length, context);
		// A second step call with length -1 follows the full data; the output array is then sized
		// from pos.
		encodeStep(data, 0, -1, context);
		data = new byte[context.pos];
		readResults(data, 0, data.length, context);
		return data;
	}

	public byte[] decode(byte[] data) {
		if (data == null || data.length == 0)
			return data;
		CodecState context = new CodecState();
		decodeStep(data, 0, data.length, context);
		decodeStep(data, 0, -1, context);
		data = new byte[context.pos - context.readPos];
		readResults(data, 0, data.length, context);
		return data;
	}

	protected boolean containsAlphabetOrPad(byte[] data) {
		if (data == null)
			return false;

		// Returns true at the first byte equal to the pad value 61 or in the alphabet; null input
		// gives false.
		for (byte b : data)
			if ((61 == b) || (isInAlphabet(b)))
				return true;
		return false;
	}
}
