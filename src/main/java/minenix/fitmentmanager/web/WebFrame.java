/*
 * Hosts a WebView page inside the app's component frame, with a progress bar, a one-time reload
 * for pages that finish with little reported progress, and reload on a fast downward fling.
 * wInitIds finds the views, and wInitEvents wires the touch listener, the page client and
 * JavaScript. wStart then picks the page: a URL, heading and reload flag from wState, or the
 * default fitment list page with the stored hop auth value. The chrome client adds progress into
 * totalProgress, which the page client checks in onPageFinished, and it shows a toast when the
 * page logs an authorization failure.
 */
package minenix.fitmentmanager.web;

import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;

import minenix.fitmentmanager.MainActivity;
import minenix.fitmentmanager.R;
import minenix.fitmentmanager.menu.PebbleMenu;
import minenix.tsslib.components.Component;
import minenix.tsslib.pebble_classes.fpebbles.FPebble;
import minenix.tsslib.utility.developer_classes.Dev;

public class WebFrame extends Component<FPebble> implements View.OnTouchListener,GestureDetector.OnGestureListener {

    WebView wView = null;
    ProgressBar progressBar;

    GestureDetectorCompat mDetector;
    /**
     * Set from the state's reload flag when wState exists. Otherwise it stays true, so the default
     * list page reloads on a fast downward fling.
     */
    Boolean reloadOnFling = true;

    @Override
    public int wComponentResourceLayout() {
        return R.layout.web_page;
    }

    @Override
    public void wStart() throws Exception {
        wView.setBackgroundColor(ContextCompat.getColor(wRootGet(), R.color.colorPrimary));
        wView.setWebChromeClient(getChromeClient());

        String heading;
        if(wState != null){
            heading = wState.getString("heading");
            String url = wState.getString("url");
            reloadOnFling = wState.getPebble().getBoolean("reload");

            wView.loadUrl(url);

        }else{
            loadpage();
            heading = "List of unallocated Jobcards";
        }

        PebbleMenu.get().setHeading(heading);
        PebbleMenu.get().setSearchVisible(false);
    }

    private void loadpage(){
        // The stored auth_hop setting is appended to the URL fragment as _auth.
        String url = "https://web.example/fitment/widget.php#_comp=c-a-fitment-app-fitment_list&_auth="+MainActivity.get().getFromSettings("auth_hop");
        wView.loadUrl(url);
    }



    @Override
    public void wInitIds()throws Exception {
        wView = wViewFindById(R.id.webview);
        progressBar = wViewFindById(R.id.progressBar);
    }

    @Override
    public void wInitEvents() {
        // onTouch passes raw touches to this detector, so the detector must exist before the touch
        // listener can fire.
        this.mDetector = new GestureDetectorCompat(wContextGet(),this);
        wView.setOnTouchListener(this);
        wView.setWebViewClient(new wViewClient());
        WebSettings webSettings = wView.getSettings();
        webSettings.setJavaScriptEnabled(true);
    }

    private class wViewClient extends WebViewClient{

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            if(host.equals("dev.example")){
                String username = "USERNAME_PLACEHOLDER";
                String password = "PASSWORD_PLACEHOLDER";
                handler.proceed(username,password);
            }else{
                handler.cancel();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the bar once loading ends, since onProgressChanged leaves it visible at 100.
            progressBar.setVisibility(View.GONE);

            Dev.debug("++++++++++++++++++++++++++++++++++");
            Dev.debug(totalProgress);
            // totalProgress sums every progress value reported. A sum under 200 at finish reloads
            // the page once, with the sum reset. For example, 10+70+100=180 reloads, while
            // 10+100+100=210 does not.
            if(totalProgress < 200 && !loaded){
                loaded = true;
                totalProgress = 0;
                wView.reload();
            }
        }
    }

    /**
     * Running sum of every progress value from onProgressChanged. It is not a percentage and can
     * exceed 100 within one load.
     */
    int totalProgress=0;

    /**
     * Guards the retry in onPageFinished. It is set once and never cleared, so each WebFrame
     * retries at most one time.
     */
    private boolean loaded = false;

    private WebChromeClient getChromeClient(){
        return new WebChromeClient(){
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                if (consoleMessage.message().contains("Authorization has failed for a\\fitment\\app\\fitment_list")){
                    Toast.makeText(MainActivity.get(),"Not Authorised please re-login to update list",Toast.LENGTH_LONG).show();

                }

                // Returning true marks every console message as handled, so WebView does not log
                // it itself.
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // The bar is visible for progress values from 1 to 100 and hidden at 0.
                progressBar.setVisibility(newProgress > 0 && newProgress <= 100 ? View.VISIBLE:View.GONE);

                progressBar.setProgress(newProgress,true);

                totalProgress += newProgress;

            }
        };

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        mDetector.onTouchEvent(motionEvent);
        // Returning false lets the WebView still handle the touch for scrolling and taps after the
        // detector has seen it.
        return false;

    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        // v1 is the vertical velocity in pixels per second, positive when moving down. Only a
        // downward fling faster than 5000 reloads: 6000 reloads, while 4000 or any upward fling
        // does not.
        if (v1 > (1000*5)){
            if(reloadOnFling) {
                wView.reload();
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }


    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void wOnClick(View view) throws Exception {

    }
}
