/*
 * Dagger members injector for PickSoundDialog: each injectMembers call takes a presenter from the
 * provider and writes it into the dialog's package-visible presenter field.
 */
package net.obrarix.ui.ringtone;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PickSoundDialogMembersInjector implements MembersInjector<PickSoundDialog> {
    private final Provider<RingtonePresenter> presenterProvider;

    public PickSoundDialogMembersInjector(Provider<RingtonePresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(PickSoundDialog instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(PickSoundDialog instance, RingtonePresenter presenter) {
        instance.presenter = presenter;
    }
}
