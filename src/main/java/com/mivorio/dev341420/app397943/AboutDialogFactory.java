package com.mivorio.dev341420.app397943;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

/**
 * Factory class that creates app-branded Dialogs.
 */
final class AboutDialogFactory {

    /**
     * Returns an app-branded Dialog.
     */
    static AlertDialog createAboutDialog(final Context context) {
        // The app name is put into the title format string, so the title follows the current
        // locale's resources.
        final String dialogTitle = context.getString(R.string.about_dialog_title, context.getString(R.string.app_name));

        // The view is inflated through this wrapper and the builder uses the same wrapper, so the
        // content and the dialog frame share the AboutDialog style.
        final Context wrappedContext = new ContextThemeWrapper(context, R.style.AboutDialog);
        final View view = View.inflate(wrappedContext, R.layout.about_dialog, null);

        final TextView appVersion = (TextView) view.findViewById(R.id.app_version);
        if (appVersion != null) {
            // Html.fromHtml lets the format string carry markup; if the package lookup fails, the
            // version slot gets an empty string.
            appVersion.setText(Html.fromHtml(context.getString(R.string.about_dialog_app_version, getAppVersion(context))));
        }

        final TextView appDeveloper = (TextView) view.findViewById(R.id.app_developer);
        if (appDeveloper != null) {
            // The movement method must be set for the anchor in the HTML to respond to taps;
            // without it the link shows but does nothing.
            appDeveloper.setMovementMethod(LinkMovementMethod.getInstance());
            appDeveloper.setText(Html.fromHtml(context.getString(R.string.about_dialog_developed_by, "<b><a href=\"http://www.developer.example/profiles/sampledev\">sampledev</a></b>")));
            appDeveloper.setVisibility(View.VISIBLE);
        }

        final TextView buildVersion = (TextView) view.findViewById(R.id.build_version);
        if (buildVersion != null) {
	        buildVersion.setText(context.getString(R.string.about_dialog_build_version, "4.1.1/316"));
        }

        final TextView copyright = (TextView) view.findViewById(R.id.copyright);
        if (copyright != null) {
            copyright.setText(context.getString(R.string.about_dialog_copyright, "2015"));
        }

        // One listener instance serves both the logo and the banner, so a tap on either behaves
        // the same.
        AboutDialogClickListener listener = new AboutDialogClickListener(context);

        final View separator = view.findViewById(R.id.about_separator);
        if (separator != null) {
            separator.setVisibility(View.GONE);
        }

        final TextView mivorioBlurb = (TextView) view.findViewById(R.id.about_mivorio);
        if (mivorioBlurb != null) {
            mivorioBlurb.setMovementMethod(LinkMovementMethod.getInstance());
            mivorioBlurb.setText(Html.fromHtml(context.getString(R.string.about_dialog_mivorio_blurb, "<b><a href=\"http://www.developer.example/profiles/sampledev\">Mivorio</a></b>")));
        }

        final View mivorioLogo = view.findViewById(R.id.mivorio_logo);
        if (mivorioLogo != null) {
            mivorioLogo.setOnClickListener(listener);
        }

        final View mivorioBanner = view.findViewById(R.id.mivorio_banner);
        if (mivorioBanner != null) {
            mivorioBanner.setOnClickListener(listener);
        }

        final TextView custom = (TextView) view.findViewById(R.id.custom_text);
        if (custom != null) {
            custom.setVisibility(View.GONE);
        }

        Analytics.isEnabled();
        final View analyticsNotice = view.findViewById(R.id.analytics_notice);
        if (analyticsNotice != null) {
            analyticsNotice.setVisibility(View.GONE);
        }

        // A null positive-button listener means OK only dismisses the dialog.
        return new AlertDialog.Builder(wrappedContext).setTitle(dialogTitle).setView(view)
            .setPositiveButton(android.R.string.ok, null)
            .setIcon(R.drawable.ic_launcher_icon)
            .create();
    }

    /**
     * Reads versionName for this app's own package and turns NameNotFoundException into an empty
     * string, so callers have nothing to catch.
     */
    private static String getAppVersion(final Context context) {
        try {
            final PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_META_DATA);
            return pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
