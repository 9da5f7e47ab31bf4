/*
 * Contract for the screen's component: inject fills the activity's presenter field.
 */
package net.obrarix.ui.userringtones;

public interface UserRingtonesComponent {

  void inject(UserRingtonesActivity activity);

}
