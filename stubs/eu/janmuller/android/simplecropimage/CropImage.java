/*
 * Stand-in for the crop screen of the simplecropimage library, which no registry serves. It asks
 * nothing of the user: it crops the image at "image-path" about its centre to the aspect
 * "aspectX":"aspectY", writes it back to that path and returns RESULT_OK with "image-path", or
 * RESULT_CANCELED where the image can't be read or written. "scale" asks for scaling to an output
 * size that the caller doesn't give, so it changes nothing here.
 */
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {
	public static final String IMAGE_PATH = "image-path";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra(IMAGE_PATH);
		int aspectX = getIntent().getIntExtra("aspectX", 0);
		int aspectY = getIntent().getIntExtra("aspectY", 0);
		Bitmap imagem = path == null ? null : BitmapFactory.decodeFile(path);
		setResult(RESULT_CANCELED);
		if (imagem != null) {
			int largura = imagem.getWidth();
			int altura = imagem.getHeight();
			if (aspectX > 0 && aspectY > 0) {
				if (largura * aspectY > altura * aspectX) largura = altura * aspectX / aspectY;
				else altura = largura * aspectY / aspectX;
			}
			Bitmap recorte = Bitmap.createBitmap(imagem, (imagem.getWidth() - largura) / 2,
					(imagem.getHeight() - altura) / 2, largura, altura);
			try (FileOutputStream saida = new FileOutputStream(path)) {
				if (recorte.compress(Bitmap.CompressFormat.JPEG, 90, saida))
					setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, path));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		finish();
	}
}
