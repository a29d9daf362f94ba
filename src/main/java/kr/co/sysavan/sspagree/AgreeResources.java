/*
 * Holds fixed integer resource identifiers, grouped by kind into nested holder classes. The other
 * classes pass them to inflate, setContentView, findViewById and openRawResource instead of
 * looking resources up by name.
 */
package kr.co.sysavan.sspagree;

public final class AgreeResources {
    /**
     * The private constructor, here and in each nested class, keeps these holders from being
     * instantiated; only their static constants are used.
     */
    private AgreeResources() {}

    public static final class LayoutRes {
        private LayoutRes() {}

        /**
         * agree is inflated by AgreeDialog, and simple_agree is the content view of SSSimpleAgree.
         */
        public static final int agree = 2131296256;
        public static final int simple_agree = 2131296280;
    }

    public static final class DrawableRes {
        private DrawableRes() {}

        public static final int black_top_rounded_corner = 2131099680;
        public static final int com_rounded_corner = 2131099760;
        public static final int simple_agree_back = 2131099827;
        public static final int white_rounded_corner = 2131099847;
    }

    /**
     * These values must match the view ids in the packaged layouts, otherwise findViewById returns
     * null and the callers' casts and method calls get nothing to work on.
     */
    public static final class IdRes {
        private IdRes() {}

        public static final int agree_bg = 2131165194;
        public static final int agree_dialog = 2131165195;
        public static final int agree_root = 2131165196;
        public static final int btn_agree = 2131165206;
        public static final int button_cancel = 2131165207;
        public static final int button_ok = 2131165208;
        public static final int check_privacy_policy = 2131165214;
        public static final int check_service_policy = 2131165215;
        public static final int ibtn_agree = 2131165235;
        public static final int privacy_text = 2131165296;
        public static final int rl_eula_bottom = 2131165301;
        public static final int service_text = 2131165305;
        public static final int sv_eula = 2131165316;
        public static final int title = 2131165321;
        public static final int title_desc = 2131165322;
        public static final int title_privacy_policy = 2131165323;
        public static final int title_service_policy = 2131165324;
        public static final int tv_privacy = 2131165327;
        public static final int tv_privacy_title = 2131165328;
        public static final int tv_service = 2131165329;
        public static final int tv_service_title = 2131165330;
    }

    /**
     * service and privacy fill the AgreeDialog texts, and simple_service and simple_privacy fill
     * the SSSimpleAgree texts.
     */
    public static final class RawRes {
        private RawRes() {}

        public static final int privacy = 2131361795;
        public static final int service = 2131361796;
        public static final int simple_privacy = 2131361797;
        public static final int simple_service = 2131361798;
    }
}
