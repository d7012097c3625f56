/*
 * Dagger member injector for FullScanActivity, built by create from a presenter provider;
 * injectMembers delegates to injectFields, which rejects a null activity with a
 * NullPointerException and otherwise passes the activity and provider to ActivityInjector.inject.
 */
package app.fullscan.bridge;

import com.bs.fullscan.activity.FullScanActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FullScanActivityInjector implements MembersInjector<FullScanActivity> {
    private final Provider<FullScanPresenter> provider;

    @Override
    public void injectMembers(FullScanActivity activity) {
        injectFields(activity);
    }

    public FullScanActivityInjector(Provider<FullScanPresenter> provider) {
        this.provider = provider;
    }

    /**
     * Static factory that returns the injector typed as the generic MembersInjector interface.
     */
    public static MembersInjector<FullScanActivity> create(Provider<FullScanPresenter> provider) {
        return new FullScanActivityInjector(provider);
    }

    public void injectFields(FullScanActivity activity) {
        if (activity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            ActivityInjector.inject(activity, provider);
        }
    }
}
