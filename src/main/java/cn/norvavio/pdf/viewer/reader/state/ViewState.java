/*
 * Base for saved view states, holding a page number. Its generic builder creates one state object
 * up front and returns that same object from build().
 */
package cn.norvavio.pdf.viewer.reader.state;

/**
 * view state for save/restore
 */

public abstract class ViewState {

    protected int page;

    protected ViewState() {
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public static abstract class StateBuilder<T extends ViewState> {

        protected T state;

        /**
         * createState runs inside the base constructor, before any subclass builder fields are
         * initialized.
         */
        protected StateBuilder() {
            state = createState();
        }

        protected abstract T createState();

        public T build() {
            return state;
        }

        /**
         * Returns the state, not the builder, so anything chained after it calls state setters.
         */
        public T withPage(int page) {
            state.setPage(page);
            return state;
        }
    }
}
