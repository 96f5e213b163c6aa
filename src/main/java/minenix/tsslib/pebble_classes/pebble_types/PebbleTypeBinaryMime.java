/*
 * Shows a binary item that has a MIME type and, for an image type with no data, offers a
 * tap-to-capture placeholder. Tapping starts the camera with a new file in the app's pictures
 * folder as its output. When the result returns with the matching request code and success, a
 * 64x64 thumbnail of that file replaces the placeholder, and saveData stores the file path as the
 * value's name.
 */
package minenix.tsslib.pebble_classes.pebble_types;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import minenix.fitmentmanager.R;
import minenix.tsslib.utility.developer_classes.Dev;

import za.co.minenix.pebble.data.PBinaryMime;

public class PebbleTypeBinaryMime extends PebbleType {


    /**
     * Placeholder image view. It exists only after buildGuiView has met an image type with no
     * data, and wOnClick compares the clicked view against it.
     */
    private ImageView thumbnail;
    /**
     * Absolute path of the file handed to the camera, set before the capture starts.
     */
    String mCurrentPhotoPath;
    /**
     * Set only by a successful result for photoRequest; it gates saveData.
     */
    boolean photoTaken = false;
    /**
     * Request code returned by wStartActivityForResult and matched against incoming results.
     */
    private int photoRequest;

    public PebbleTypeBinaryMime() {

    }

    /**
     * Edit mode shows only the label, so the capture placeholder appears in view mode alone.
     */
    public void buildGuiEdit() {
        setLabel();
    }


    public void buildGuiView() {

        setLabel();
        PBinaryMime binary = (PBinaryMime) wState.getItemValue();
        String mimeType = binary.getMimeType();

        if (mimeType != null) {
            // The primary type is the part before the first slash, e.g. "image/png" gives "image".
            String[] splitedMimeType = mimeType.split("/");
            String mimeTypePrimary = splitedMimeType[0];

            // The placeholder appears only for an image type with no data: null, or empty once read
            // back from a stream.
            if (("image".equals(mimeTypePrimary)) && (binary.isNull() || binary.getValue().length == 0)) {
                System.out.println("in image item value is null");

                thumbnail = new ImageView(wRootGet());
                thumbnail.setImageResource(R.drawable.ic_add_a_photo_black_24dp);

                layout.addView(thumbnail);

                // Tapping the placeholder starts the capture
                thumbnail.setOnClickListener(this);
            }
        } else {
            System.out.println("no type set");
        }

        TextView valueText = new TextView(wRootGet());
        // The raw bytes are always listed after any placeholder, in the form Arrays.toString
        // gives, e.g. "[1, 2, 3]".
        valueText.setText(Arrays.toString(binary.getValue()));
        applyValueStyleTextView(valueText);
        layout.addView(valueText);

    }

    @Override
    public void wInitIds() {
        label = wViewFindById(R.id.generic_layout_linear_v_label_value_label);
        layout = wViewFindById(R.id.generic_layout_linear_v_label_value);

    }

    /**
     * Keeps the path of a photo taken as the value's name.
     */
    @Override
    public void saveData() {
        if (photoTaken) ((PBinaryMime) wState.getItemValue()).setName(mCurrentPhotoPath);
    }


    @Override
    public void wInitEvents() {

    }

    @Override
    public void wOnClick(View view) {

        PBinaryMime binary = (PBinaryMime) wState.getItemValue();
        String mimeType = binary.getMimeType();

        // Reacts only to taps on the placeholder; audio, video and other primary types just log a
        // message.
        if ((mimeType != null) && (view == thumbnail)) {

            String[] splitedMimeType = mimeType.split("/");
            String mimeTypePrimary = splitedMimeType[0];
            switch (mimeTypePrimary) {
                case "audio":
                    System.out.println("Capture Audio");
                    // Capture Audio
                    break;
                case "video":
                    System.out.println("Capture Video");
                    // Capture Video
                    break;
                case "image":
                    System.out.println("Capture Photo");
                    // Capture Photo
                    Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File mImageFile = createImageFile();
                    mCurrentPhotoPath = mImageFile.getAbsolutePath();
                    // The FileProvider content URI lets the camera app write the full-size photo
                    // straight into mImageFile.
                    imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(wRootGet(), "minenix.fitmentmanager.provider", mImageFile));
                    photoRequest = wRootGet().wStartActivityForResult(imageCaptureIntent);
                    break;
                default:
                    System.out.println("Select FIle");
                    // Select File
                    break;
            }

        }

    }



    public Bitmap getThumbnail(File imageFile) {
		Bitmap thumb = null;

		try {

            Dev.debug("ImageFile in getThumbnail: -----" + imageFile);
            Bitmap bitmap;
            try (FileInputStream inputStream = new FileInputStream(imageFile)) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            }

            if (bitmap != null) {
                Dev.debug("image bitmap is not null");
            } else {
                Dev.debug("image bitmap is null");
            }

			// Both sides are scaled to 64 without keeping the aspect ratio, and filtering is off.
			int thumbnailSize = 64;

			Bitmap resizedImage = Bitmap.createScaledBitmap(bitmap, thumbnailSize, thumbnailSize, false);
			byte[] byteArray;
			// The scaled image is round-tripped through JPEG at quality 100 and then decoded again
			// to give the returned bitmap.
			try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
				resizedImage.compress(Bitmap.CompressFormat.JPEG, 100,
						stream);
				byteArray = stream.toByteArray();

			}

			thumb = BitmapFactory
					.decodeByteArray(byteArray, 0, byteArray.length);

		} catch (Exception e) {
			// Any exception from reading, scaling or encoding ends up here, and the method then
			// returns null.
			Log.e(this.wCompNameGet(), "getThumbnail: ", e);
		}
		return thumb;
	}





    @Override
    public void wOnActivityResult(int requestCode, int resultCode) {

        wRootGet();

        // Results for other request codes are ignored, and a cancelled capture leaves photoTaken
        // false.
        if (requestCode == photoRequest) {
            if (resultCode == Activity.RESULT_OK) {
                photoTaken = true;
                Bitmap thumb = getThumbnail(new File(mCurrentPhotoPath));

                this.thumbnail.setImageBitmap(thumb);
            }
        }
    }


    private File createImageFile() {

        File fileImage = null;

        // The name is JPEG_ plus a yyyyMMdd_HHmmss timestamp and an underscore. createTempFile
        // adds a unique part before .jpg, and a failure returns null.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";


        File storageDir = wRootGet().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try {
            fileImage = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (Exception e){
            Log.e(this.wCompNameGet(), "createImageFile: ", e );
        }
        return fileImage;
    }




}
