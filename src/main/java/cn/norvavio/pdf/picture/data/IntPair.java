/*
 * Mutable pair of two public int values.
 */
package cn.norvavio.pdf.picture.data;

public class IntPair {
    public int first;
    public int second;
    public IntPair(int first,int second){
        this.first = first;
        this.second = second;
    }
}
