// Replacement for RxPermissions 2 (com.tbruyelle.rxpermissions2): only the members this app calls.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

/** Headless fragment that receives the permission result for RxPermissions. */
public class RxPermissionsFragment extends Fragment {
    interface Callback {
        void onResult(boolean granted);
    }

    private final SparseArray<Callback> callbacks = new SparseArray<>();
    private int nextCode = 1;

    void request(String[] permissions, Callback callback) {
        // Each request gets its own code here, wrapping within 0 to 255, unlike the library, which
        // uses one fixed request code.
        int code = nextCode++ & 0xff;
        callbacks.put(code, callback);
        requestPermissions(permissions, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Callback callback = callbacks.get(requestCode);
        if (callback == null) {
            return;
        }
        callbacks.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            granted &= r == PackageManager.PERMISSION_GRANTED;
        }
        callback.onResult(granted);
    }
}
