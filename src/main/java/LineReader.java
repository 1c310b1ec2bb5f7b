/*
 * Reads text one line at a time from a Reader through a 1024-char buffer, treating \r, \n and \r\n
 * each as a single line end.
 */
import java.io.IOException;
import java.io.Reader;

public final class LineReader {

	private final Reader reader;
	private final char[] buffer;
	private int charsRead;
	private int position;
	/**
	 * Kept across calls so that a \n right after a \r, even one arriving in the next buffer fill,
	 * is skipped instead of being read as an empty line.
	 */
	private boolean lastWasCr = false;

	public LineReader(Reader reader) {
	    this.reader = reader;
	    buffer = new char[1024];
	    position = 0;
	}

	public final String readLine() throws IOException {
		StringBuffer stringBuffer = null;
		while (true) {
			if (position >= charsRead) {
				if ((charsRead =
				    reader.read(buffer, 0, buffer.length)) <= 0) {
					break;
				}
				position = 0;
			}
			if (stringBuffer == null) {
				stringBuffer = new StringBuffer();
			}
			while (position < charsRead) {
				char ch = buffer[position++];
				if (ch == '\r') {
					lastWasCr = true;
					return stringBuffer.toString();
				}
				if (ch != '\n') {
					lastWasCr = false;
					stringBuffer.append(ch);
				} else {
					if (!lastWasCr) {
						return stringBuffer.toString();
					}
					lastWasCr = false;
				}
			}
		}
		// At end of input, trailing text without a line end is still returned, but an empty
		// remainder gives null; an empty line mid-stream returns "".
		if (stringBuffer == null || stringBuffer.length() == 0) {
			return null;
		}
		return stringBuffer.toString();
	}

	public final void close() throws IOException {
		reader.close();
	}
}
