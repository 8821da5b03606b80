/*
 * Plain holder pairing a byte array with a length and timestamp.
 */
package app.io;

public class FrameChunk{
	public int length;
	public long timestamp;
	public byte[] data = null;
}
