/*
 * Double-array trie loaded from a binary file of base and check arrays, with a matcher that scans
 * a character array for dictionary words. load must run before find, since both arrays stay null
 * until then. Each find follows transitions from the current position and remembers the longest
 * word found so far. At a dead end it either returns that word or restarts one character later.
 */
package app.update.trie;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class DoubleArrayTrie {
    private int[] base = null;
    private int[] check = null;

    public TrieMatcher createMatcher(int maxLen, char[] sentence) {
        return new TrieMatcher(maxLen, sentence);
    }

    public class TrieMatcher {
        int position;
        char[] text;
        int textLength;
        int start;
        int matchLength;

        /**
         * The first argument is the index where scanning begins; it sets both position and start.
         */
        public TrieMatcher(int maxLen, char[] sentence) {
            this.position = maxLen;
            this.text = sentence;
            this.textLength = sentence.length;
            this.start = maxLen;
        }

        /**
         * Exclusive end: a match starting at 2 with matchLength 3 ends at 5.
         */
        public int getEnd() {
            return this.start + this.matchLength;
        }

        public int getStart() {
            return this.start;
        }

        // walks the text from the current position and reports the next longest match
        public boolean find() {
            // Character c moves from state s to base[t], where t = c + s + 1, but only if check[t]
            // equals s.
            int state = base[0];
            boolean find = false;
            start = position;
            while (true) {
                if (position >= textLength) {
                    break;
                }
                int t = text[position] + state + 1;
                if (state == check[t]) {
                    state = base[t];
                } else if (start == textLength) {
                    return false;
                } else if (find) {
                    position = start + matchLength;
                    return true;
                } else {
                    // The next attempt starts one character after the previous start.
                    start++;
                    position = start;
                    state = base[0];
                    continue;
                }
                t = base[state];
                // A state is terminal when it checks to itself and its base is negative; later
                // hits overwrite matchLength, so the longest match wins.
                if (state == check[state] && t < 0) {
                    find = true;
                    matchLength = (position - start) + 1;
                }
                position++;
            }
            return find;
        }
    }

    // file layout: a big-endian int count, then pairs of big-endian ints (base, check)
    public void load(String doubleArrayFile) throws IOException {
        File baseCheckFile = new File(doubleArrayFile);
        FileInputStream fis = new FileInputStream(baseCheckFile);
        BufferedInputStream bis = new BufferedInputStream(fis, 16 * 1024);
        byte[] buffer = new byte[4];
        int size = 0;
        // An empty file leaves size at 0, which gives empty arrays.
        if (bis.read(buffer) > 0) {
            size = readInt(buffer);
        }
        base = new int[size];
        check = new int[size];
        byte[] bcBuffer = new byte[8];
        int index = 0;
        while (bis.read(bcBuffer) > 0) {
            int[] bcPair = readIntPair(bcBuffer);
            base[index] = bcPair[0];
            check[index] = bcPair[1];
            index++;
        }
        bis.close();
        fis.close();
    }

    /**
     * Decodes two big-endian ints, e.g. bytes 00 00 01 02 give 1 * 256 + 2 = 258; masking with 255
     * stops a byte such as 0xFF from sign-extending.
     */
    private static int[] readIntPair(byte[] data) {
        int[] result = new int[2];
        result[0] = ((data[3] & 255) | ((data[2] & 255) << 8)) | ((data[1] & 255) << 16);
        result[0] = ((data[0] & 255) << 24) | result[0];
        result[1] = ((data[7] & 255) | ((data[6] & 255) << 8)) | ((data[5] & 255) << 16);
        result[1] = ((data[4] & 255) << 24) | result[1];
        return result;
    }

    /**
     * Same big-endian decoding, used for the count at the start of the file.
     */
    private static int readInt(byte[] data) {
        int result = ((data[3] & 255) | ((data[2] & 255) << 8)) | ((data[1] & 255) << 16);
        return ((data[0] & 255) << 24) | result;
    }
}
