package cn.norvavio.pdf.share.permission;

import android.content.Context;

/**
 * The permissions to ask for and the texts shown around the request: the rationale before it,
 * the rationale shown again after a denial, and the message shown after a permanent denial.
 */
public class PermissionRequest {
    private final String[] permissions;
    private final String title;
    private final String rationale;
    private final String rationaleAgain;
    private final String deniedMessage;

    private PermissionRequest(PermissionRequestBuilder builder) {
        this.permissions = builder.permissions == null ? new String[0] : builder.permissions.clone();
        this.title = builder.title;
        this.rationale = builder.rationale != null ? builder.rationale : builder.message;
        this.rationaleAgain = builder.rationaleAgain;
        this.deniedMessage = builder.deniedMessage;
    }

    public String[] getPermissions() {
        return permissions.clone();
    }

    public String getTitle() {
        return title;
    }

    public String getRationale() {
        return rationale;
    }

    public String getRationaleAgain() {
        return rationaleAgain;
    }

    public String getDeniedMessage() {
        return deniedMessage;
    }

    public static class PermissionRequestBuilder {
        private String[] permissions;
        private String title;
        private String message;
        private String rationale;
        private String rationaleAgain;
        private String deniedMessage;

        public PermissionRequestBuilder setPermissions(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        public PermissionRequestBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** Shown as the rationale when no rationale is set. */
        public PermissionRequestBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public PermissionRequestBuilder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public PermissionRequestBuilder setRationaleAgain(String rationaleAgain) {
            this.rationaleAgain = rationaleAgain;
            return this;
        }

        public PermissionRequestBuilder setDeniedMessage(String deniedMessage) {
            this.deniedMessage = deniedMessage;
            return this;
        }

        /** The request, to be made by the given screen's activity. */
        public PermissionRequest build(Context context) {
            return new PermissionRequest(this);
        }
    }
}
