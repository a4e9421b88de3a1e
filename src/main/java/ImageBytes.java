import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.awt.image.IndexColorModel;
import java.util.Hashtable;

// ImageBytes Loader
/**
 * This class implements {@link java.awt.image.ImageConsumer ImageConsumer} 
 * to load bytes from an image.
 * It is intended for use with IndexColorModel only.
 * <br>
 * The dimensions of the image can be found by reading {@link #width width} 
 * and {@link #height height}.
 * The pixels can be found by reading {@link #iData iData}.
 * The image color is found in {@link #cModel cModel}.
 * 
 */
class ImageBytes implements ImageConsumer {
	/**
	 * Loads an indexed image synchronously as one byte per pixel.
	 */
	public int width;
	public int height;
	public byte[] iData;
	public ColorModel cModel;
	private ImageProducer pro;
	private boolean done = false;
	/**
	 * 
	 * @param image: the Image to be loaded
	 */
	ImageBytes (Image image) {
		// wait releases the monitor, so imageComplete can enter and wake this loop. An interrupt
		// is ignored and waiting resumes. The constructor blocks until the producer reports
		// completion.
		synchronized (this) {
			pro = image.getSource();
			pro.addConsumer (this);
			pro.startProduction (this);
			while (!done) {
				try {
					wait();
				}
				catch (InterruptedException e) {
				}
			}
		}
	}
	/**
	 * completes the loading action and removes the consumer
	 * @param status
	 */
	public synchronized void imageComplete (int status) {
		pro.removeConsumer (this);
		done = true;
		notifyAll();
	}
	/**
 	 * If the ColorModel object is for an IndexColorModel object and no color model
 	 * has been stored yet, the ColorModel object is stored for access by the 
 	 * {@link #cModel cModel} public variable.
 	 */
	public void setColorModel (ColorModel cm) {
		if (cm instanceof IndexColorModel) {
			// Only the first indexed model is kept.
			if (cModel == null) {
				cModel = cm;
			}
		}
	}
	/**
	 * Sets the dimensions of the incoming image and allocates space for loading it.
	 */
	public void setDimensions (int w, int h) {
		width = w;
		height = h;
		// The buffer must exist before setPixels runs, which the ImageConsumer sequence ensures.
		iData = new byte[w*h];
	}
	/**
	 * Unused.
	 */
	public void setHints (int hintFlags) {
	}
	/**
	 * This is the method that actually loads the pixels.
	 */
	public void setPixels (int x, int y, int w, int h, ColorModel cm, byte[] pixels, int off, int scansize) {
		// p is the row-major offset of (x, y). For example, x 3, y 2 and width 10 give 23.
		int p = y * width + x;
		// When each incoming row is a full image row with no padding, the block is contiguous and
		// one copy is enough.
		if (w == scansize && w == width) {
			System.arraycopy (pixels, off, iData, p, h*w);
		}
		else {
			for (int i = 0; i < h; i++) {
				System.arraycopy (pixels, off, iData, p, w);
				p += width;
				off += scansize;
			}
		}
	}
	/**
	 * Unused.
	 */
	public void setPixels (int x, int y, int w, int h, ColorModel cm, int[] pixels, int off, int scansize) {
	}
	/**
	 * Unused.
	 */
	public void setProperties (Hashtable props) {
	}
}
