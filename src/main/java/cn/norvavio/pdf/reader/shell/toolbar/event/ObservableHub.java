/*
 * Holds one shared hub, created lazily on the first getInstance call, whose private constructor
 * builds three observables exactly once. Every caller that registers or notifies through the hub
 * therefore reaches the same observer lists.
 */
package cn.norvavio.pdf.reader.shell.toolbar.event;

public class ObservableHub {

    private static ObservableHub instance;

    private ProfileSelectionObservable selectionObservable;

    private ProfileObservable profileObservable;

    private SignObservable sizeObservable;

    private ObservableHub() {
        selectionObservable = new ProfileSelectionObservable();
        profileObservable = new ProfileObservable();
        sizeObservable = new SignObservable();
    }

    public static ObservableHub getInstance() {
        if (instance == null) {
            instance = new ObservableHub();
        }
        return instance;
    }

    public ProfileSelectionObservable getSelectionObservable() {
        return selectionObservable;
    }

    public ProfileObservable getProfileObservable() {
        return profileObservable;
    }

    /**
     * Returns the SignObservable, which SignLogicActivity notifies with the sign type after
     * saving.
     */
    public SignObservable getSizeObservable(){
        return sizeObservable;
    }

}
