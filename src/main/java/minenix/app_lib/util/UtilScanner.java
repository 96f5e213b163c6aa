/*
 * Wraps a barcode scan: the constructor registers a scan contract on the main activity, openScan
 * launches it, and the contents go to the caller's callback and then to a toast.
 */
package minenix.app_lib.util;

import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import minenix.app_lib.iAsync.IAsyncString;
import minenix.fitmentmanager.MainActivity;

public class UtilScanner {
    private final ActivityResultLauncher<ScanOptions> barcodeLauncher;

    public UtilScanner(IAsyncString onResult) {
        MainActivity ma = MainActivity.get();
        barcodeLauncher = ma.registerForActivityResult(new ScanContract(), result -> {
            // The callback runs before the toast, and also on cancel, with null contents.
            onResult.result(result.getContents());

            if(result.getContents() == null) {
                Toast.makeText(ma, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(ma, "Scanned: " + result.getContents(), Toast.LENGTH_LONG).show();
            }
        });
    }

    public void openScan() {
        if(barcodeLauncher != null) {
            barcodeLauncher.launch(new ScanOptions());
        }

    }
}
