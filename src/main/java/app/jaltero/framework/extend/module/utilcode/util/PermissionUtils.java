/*
 * The constructor expands names, and request() checks each one against the application. Only the
 * still-denied permissions go to a RequestFragment added to the last activity in eeui's list. The
 * fragment holds the builder as owner and asks in its onCreate. On the result it drops the owner,
 * hides the banner, removes itself and calls finish, which re-checks every permission and reports
 * to the callback.
 */
package app.jaltero.framework.extend.module.utilcode.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.jaltero.framework.extend.module.eeui;
import app.jaltero.framework.extend.utils.PermissionTipUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions for the page on top: permission(...) names them (a permission group stands
 * for its permissions), rationale(...) may explain before asking again, callback(...) hears the
 * outcome, request() asks the system through a headless fragment of the top activity, with the
 * permission banner (PermissionTipUtils) shown until the answer.
 */
public final class PermissionUtils {
    /**
     * Marks the fragment's own request in onRequestPermissionsResult; results with other codes are
     * ignored.
     */
    private static final int REQUEST_CODE = 0x5e;

    public interface OnRationaleListener {
        void rationale(ShouldRequest shouldRequest);

        interface ShouldRequest {
            void again(boolean again);
        }
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    private final List<String> permissions = new ArrayList<>();
    private OnRationaleListener rationale;
    private FullCallback callback;

    private PermissionUtils(String... names) {
        for (String name : names) {
            // The storage group expands to read and write external storage; every other name is
            // passed through as given.
            if ("android.permission-group.STORAGE".equals(name)) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                permissions.add(name);
            }
        }
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils rationale(OnRationaleListener listener) {
        this.rationale = listener;
        return this;
    }

    public PermissionUtils callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        // Null when no activity has been recorded.
        Activity top = eeui.getActivityList().isEmpty() ? null : eeui.getActivityList().getLast();
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            // Without an application nothing can be checked, so every permission counts as denied.
            if (eeui.getApplication() == null
                    || ContextCompat.checkSelfPermission(eeui.getApplication(), p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        if (denied.isEmpty()) {
            finish(top);
            return;
        }
        // A FragmentActivity is needed to host the fragment; without one, the current state is
        // reported as it stands.
        if (!(top instanceof FragmentActivity)) {
            finish(top);
            return;
        }
        FragmentActivity activity = (FragmentActivity) top;
        boolean explain = false;
        for (String p : denied) {
            // One permission that warrants an explanation is enough to offer the rationale for the
            // whole set.
            explain |= activity.shouldShowRequestPermissionRationale(p);
        }
        // With no rationale listener, the system is asked directly even when an explanation is
        // due.
        if (explain && rationale != null) {
            rationale.rationale(again -> {
                if (again) {
                    ask(activity, denied);
                } else {
                    finish(activity);
                }
            });
        } else {
            ask(activity, denied);
        }
    }

    private void ask(FragmentActivity activity, List<String> denied) {
        // The banner names only the first denied permission and stays until the fragment's result
        // dismisses it.
        PermissionTipUtils.showTipNo(activity, denied.get(0));
        RequestFragment fragment = new RequestFragment();
        fragment.owner = this;
        fragment.asked = denied.toArray(new String[0]);
        // commitNow executes the add synchronously rather than queuing it.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "PermissionUtils").commitNow();
    }

    /**
     * Re-reads every permission, not only the asked ones. Example: READ and WRITE storage are
     * asked and the user allows only READ; then granted=[READ] and denied=[WRITE], and WRITE is
     * also forever-denied if the activity would no longer show a rationale for it. With a null
     * activity, forever-denied stays empty. Any denial sends onDenied.
     */
    private void finish(Activity activity) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> deniedForever = new ArrayList<>();
        for (String p : permissions) {
            if (eeui.getApplication() != null
                    && ContextCompat.checkSelfPermission(eeui.getApplication(), p) == PackageManager.PERMISSION_GRANTED) {
                granted.add(p);
            } else {
                denied.add(p);
                if (activity != null && !activity.shouldShowRequestPermissionRationale(p)) {
                    deniedForever.add(p);
                }
            }
        }
        if (callback == null) {
            return;
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted);
        } else {
            callback.onDenied(deniedForever, denied);
        }
    }

    /** Asks the user to allow the permissions named (e.g. "存储"), then asks again or gives up. */
    public static void showRationaleDialog(Activity activity, OnRationaleListener.ShouldRequest shouldRequest, String name) {
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("需要" + name + "权限才能继续，是否允许？")
                .setPositiveButton("允许", (d, w) -> shouldRequest.again(true))
                .setNegativeButton("拒绝", (d, w) -> shouldRequest.again(false))
                .setCancelable(false)
                .show();
    }

    public static class RequestFragment extends Fragment {
        PermissionUtils owner;
        String[] asked;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // owner is a plain field, not saved state, so a fragment recreated without it removes
            // itself instead of asking.
            if (owner == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(asked, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            if (requestCode != REQUEST_CODE || owner == null) {
                return;
            }
            // Cleared first, so a second result for this fragment stops at the check above.
            PermissionUtils done = owner;
            owner = null;
            PermissionTipUtils.dismiss();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            done.finish(getActivity());
        }
    }
}
