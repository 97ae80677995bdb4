/*
 * Dispatches the chosen popup-menu item on the play screen to one activity method, picked by the
 * item's id from 0 through 6. The actions cover sound, the delay and repeat-count dialogs, the
 * test and browse screens, the mode dialog and the more screen. An id outside 0 to 6 matches no
 * case, so the selection does nothing. Changing the menu's item order means changing these cases
 * too.
 */
package com.dalbelix.ddword.ui;

import com.dalbelix.ddword.views.PopupMenuItem;
import com.dalbelix.ddword.views.PopupMenu;

class MenuItemSelectListener implements PopupMenu.OnMenuItemClickListener {
    final PlayModeActivity activity;

    MenuItemSelectListener(PlayModeActivity playModeActivity) {
        activity = playModeActivity;
    }

    @Override
    public void onMenuItemClick(PopupMenuItem item) {
        // Menu item ids are the positions of the entries in the popup menu
        switch (item.getId()) {
            case 0:
                activity.toggleMute();
                break;
            case 1:
                activity.showDelayDialog();
                break;
            case 2:
                activity.openTestMode();
                break;
            case 3:
                activity.openBrowseMode();
                break;
            case 4:
                activity.showModeDialog();
                break;
            case 5:
                activity.openMore();
                break;
            case 6:
                activity.showPlayTimesDialog();
                break;
        }
    }
}
