/*
 * Compares strings chunk by chunk, where a chunk is a maximal run of digits or of non-digits. A
 * pair of chunks is compared as numbers when both start with a digit and as text otherwise, and
 * the first difference decides. compare narrows each buffer to one chunk with readChunk, then
 * widens it past that chunk with skipChunk, so the two calls must alternate.
 */
package cn.norvavio.pdf.document.sort;

import java.nio.CharBuffer;
import java.text.Collator;
import java.util.Comparator;

/**
 * Sorts naturally as follows: foo1 foo2 foo10 foo12 foo100.
 */
public class NameComparator implements Comparator<CharSequence> {

    private Collator collator;

    public NameComparator(Collator nameCollator) {
        this.collator = nameCollator;
    }

    private int compareChunks(CharBuffer left, CharBuffer right) {
        if (startsWithDigit(left) && startsWithDigit(right)) {
            return compareNumbers(left, right);
        } else {
            return compareText(left, right);
        }
    }

    /**
     * With no collator, only ASCII 0 to 9 count as digits; with one, any Unicode digit does.
     */
    private boolean isDigit(char c) {
        if (this.collator == null) {
            return c >= '0' && c <= '9';
        }
        return Character.isDigit(c);
    }

    private boolean startsWithDigit(CharBuffer buffer) {
        return isDigit(buffer.charAt(0));
    }

    /**
     * Sets position and limit to the chunk's bounds. Leading zeros of a digit run are skipped
     * while another digit follows, so 007 becomes 7 and 000 becomes 0.
     */
    private void readChunk(CharBuffer buffer) {
        int begin = buffer.position();
        int end = buffer.position();
        boolean digit = isDigit(buffer.get(begin));

        while (end < buffer.limit() && digit == isDigit(buffer.get(end))) {
            end++;

            if (digit && begin + 1 < buffer.limit() && isZero(buffer.get(begin)) && isDigit(buffer.get(end))) {
                // We have found a 0x chunk.  We do not skip leading zeros if the chunk was not
                // immediately followed by a chunk of digits.
                begin++;
            }
        }

        buffer.position(begin).limit(end);
    }

    private boolean isZero(char c) {
        return c == '0';
    }

    /**
     * Chunks carry no leading zeros, so a longer run is a larger number: comparing 7 with 12
     * returns -1. Runs of equal length are compared digit by digit.
     */
    private int compareNumbers(CharBuffer left, CharBuffer right) {
        int difference = left.length() - right.length();

        if (difference != 0) {
            return difference;
        }

        for (int i = 0; i < left.remaining() && i < right.remaining(); i++) {
            if ((difference = left.charAt(i) - right.charAt(i)) != 0) {
                return difference;
            }
        }

        return 0;
    }

    private int compareText(CharBuffer left, CharBuffer right) {
        Collator collator = this.collator;
        String s1 = left.toString();
        String s2 = right.toString();
        if (collator != null) {
            return collator.compare(s1, s2);
        }
        return s1.compareTo(s2);
    }

    private void skipChunk(CharBuffer buffer) {
        // Moves past the chunk just compared and restores the limit to the whole string.
        buffer.position(buffer.limit()).limit(buffer.capacity());
    }

    @Override
    public int compare(CharSequence left, CharSequence right) {

        CharBuffer leftBuffer = CharBuffer.wrap(left);
        CharBuffer rightBuffer = CharBuffer.wrap(right);

        while (leftBuffer.hasRemaining() && rightBuffer.hasRemaining()) {
            readChunk(leftBuffer);
            readChunk(rightBuffer);
            int compared = compareChunks(leftBuffer, rightBuffer);

            if (compared != 0) {
                return compared;
            }
            skipChunk(leftBuffer);
            skipChunk(rightBuffer);
        }

        // All compared chunks were equal, so the shorter string sorts first: 7 precedes 007, and
        // foo precedes foo1.
        return left.length() - right.length();
    }
}
