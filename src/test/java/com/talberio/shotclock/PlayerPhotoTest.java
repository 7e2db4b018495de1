/*
 * Checks the two ways a player's photo gets in. The camera writes directly to the content URI it
 * was given, while a gallery pick is copied into the player's file. Both paths then go through the
 * CropImage screen, which runs here for real. The main screen turns its result into an 80x80
 * bitmap, shown in the player's image and kept in GlobalClass.
 */
package com.talberio.shotclock;

import static com.talberio.shotclock.Launcher.app;
import static com.talberio.shotclock.Launcher.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PlayerPhotoTest {

    /** A real 120x80 JPEG, as a camera or the gallery would give. */
    private static byte[] photo() {
        // A blank 120x80 bitmap compressed as JPEG at quality 90 gives real JPEG bytes for the
        // crop screen to read.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }

    /** Runs the crop screen that {@code main} started, and hands its result back. */
    private static void crop(MainActivity main, String file) {
        // The main screen must have started CropImage for a result, with its image-path extra
        // pointing at the player's file.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CropImage.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(file, request.intent.getStringExtra("image-path"));
        CropImage screen = Robolectric.buildActivity(CropImage.class, request.intent).setup().get();
        // The crop screen has set RESULT_OK by the time it is set up, and its result intent is
        // passed back to the main screen as given.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }

    private static Bitmap shown(MainActivity main, int id) {
        return ((BitmapDrawable) ((ImageView) main.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void cameraWritesThePlayersFileWhichIsCroppedAndShown() throws Exception {
        MainActivity main = Launcher.main();
        // Opens the photo panel first, because click taps a view only when it is clickable.
        click(main, R.id.btn_controlos_player);
        click(main, R.id.btn_foto_p2);
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the JPEG to the URI from the camera intent, as a camera app would, before
        // reporting success with no data.
        try (OutputStream out = app().getContentResolver().openOutputStream(output)) {
            out.write(photo());
        }
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);

        // The camera's output lands in filesDir/player2.jpg, and that file is what goes to
        // cropping.
        crop(main, app().getFilesDir() + "/player2.jpg");
        Bitmap face = shown(main, R.id.img_player2);
        // The 120x80 photo comes back as 80x80, so cropping made it square.
        assertEquals(80, face.getWidth());
        assertEquals(80, face.getHeight());
        // GlobalClass holds the very bitmap object that is shown.
        assertSame(face, app().image_p2);
    }

    @Test
    public void galleryImageIsCopiedToThePlayersFileCroppedAndShown() {
        MainActivity main = Launcher.main();
        click(main, R.id.btn_controlos_player);
        click(main, R.id.btn_imagem_p1);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Registers the JPEG bytes for the picked content URI, so the main screen reads them as it
        // would a gallery image.
        shadowOf(app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(photo()));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        // The picked image is copied into filesDir/player1.jpg before cropping.
        crop(main, app().getFilesDir() + "/player1.jpg");
        Bitmap face = shown(main, R.id.img_player1);
        assertEquals(80, face.getWidth());
        assertEquals(80, face.getHeight());
        assertSame(face, app().image_p1);
    }
}
