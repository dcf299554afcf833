/*
 * View state that adds an index to the base page number. It is created through PageStateBuilder,
 * whose withIndex returns the builder for chaining.
 */
package cn.norvavio.pdf.viewer.reader.state;

public class PageState extends ViewState {

    public static PageStateBuilder newBuilder() {
        return new PageStateBuilder();
    }

    private int index;
    private int count;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getCount() {
        return count;
    }

    /**
     * An index of 0 means unset, so 0 cannot stand for a real index.
     */
    public boolean isIndexSet() {
        return index != 0;
    }

    public static class PageStateBuilder extends ViewState.StateBuilder<PageState> {

        @Override
        protected PageState createState() {
            return new PageState();
        }

        public PageStateBuilder withIndex(int index) {
            state.setIndex(index);
            return this;
        }
    }
}
