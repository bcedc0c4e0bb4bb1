import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds snapshots of the front and destination pages. Each drawn frame schedules run(), which
 * repaints until the transition ends and then shows the destination page.
 */
public abstract class SnapshotPanel extends Component implements Runnable {
	protected Navigator navigator;
	protected Component child;
	protected boolean labelsEnabled;

	protected Image frontImage;
	protected int[] frontPixels;
	protected boolean cacheFrontPixels;
	protected Image backImage;
	protected int[] backPixels;
	protected boolean cacheBackPixels;

	protected int width;
	protected int height;
	protected Page source;
	protected boolean isRoot;
	// translation of the page content when its snapshot was painted with
	// labels
	protected int offsetX, offsetY, scrollX, scrollY;

	{
		// Instance initializer: runs before every constructor body, so each panel starts dirty.
		setDirty(true);
	}

	/**
	 * labelsEnabled and the cache flags are read here, so a subclass must set them before calling
	 * init.
	 */
	protected void init(Settings style, Navigator navigator, int width, int height, Page front, Page source, boolean isRoot) {
		stopped = false;
		this.width = width;
		this.height = height;
		this.navigator = navigator;
		child = (Component) source;
		this.source = source;

		// note do we paint the labels. do these pages have labels enabled ?
		BaseScreen frontPage = (front instanceof BaseScreen) ? (BaseScreen) front : null, sourcePage = (source instanceof BaseScreen) ? (BaseScreen) source : null;
		// The front snapshot is built first. Each buildSnapshot call writes either scrollX/scrollY
		// (front) or offsetX/offsetY (other).
		Image frontImage = buildSnapshot(front, sourcePage, frontPage, width, height), backImage = buildSnapshot(source, sourcePage, frontPage, width, height);

		if (labelsEnabled) {
			// paint the source page's background and title onto the
			// frontImage
			if (frontPage != null && sourcePage != null && sourcePage.content != null && sourcePage.settings != null) {
				// Both overlays need both pages to be BaseScreen instances, and apply only when
				// setting 116 is present and true.
				Boolean hideLabels = sourcePage.settings.getBoolean(116);
				if (hideLabels != null) {
					boolean hide = hideLabels.booleanValue();
					if (hide) {
						Graphics g = frontImage.getGraphics();
						if (sourcePage.background != null) {
							sourcePage.background.fill(0, 0, width, height, g);
						}
						sourcePage.paintTitle(g);
					}
				}
			}

			// paint the front page's background onto the backImage
			if (frontPage != null && sourcePage != null && frontPage.content != null && frontPage.settings != null) {
				Boolean hideLabels = frontPage.settings.getBoolean(116);
				if (hideLabels != null) {
					boolean hide = hideLabels.booleanValue();
					if (hide) {
						Graphics g = backImage.getGraphics();
						if (frontPage.background != null) {
							// Fills only down to the source page's content bottom (contentTop +
							// contentHeight), not the full panel height.
							frontPage.background.fill(0, 0, width, sourcePage.contentTop + sourcePage.contentHeight, g);
						}
					}
				}
			}
		}

		// set up the images and their pixels per cacheFrontPixels and
		// cacheBackPixels
		this.frontImage = frontImage;
		// The array holds one int per pixel, with scanlength equal to the image width. For
		// example, 240x320 gives 76800 ints.
		if (cacheFrontPixels) {
			int imageWidth = frontImage.getWidth(), imageHeight = frontImage.getHeight();
			frontPixels = new int[imageWidth * imageHeight];
			frontImage.getRGB(frontPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
		}

		this.backImage = backImage;
		if (cacheBackPixels) {
			int imageWidth = backImage.getWidth(), imageHeight = backImage.getHeight();
			backPixels = new int[imageWidth * imageHeight];
			backImage.getRGB(backPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
		}
		this.isRoot = isRoot;

		// Called last, so subclasses see fully built images and pixel caches.
		onSettings(style);
	}

	protected Image buildSnapshot(Page target, BaseScreen sourcePage, BaseScreen frontPage, int width, int height) {
		// get the page to paint, determine whether or not the labels are
		// enabled for this page.
		boolean isFront = (target == frontPage), painting = false;
		BaseScreen page = isFront ? frontPage : sourcePage;
		int labelXOffset = 0, labelYOffset = 0;
		Item label = null;

		// Only a non-front target is refreshed before it is painted.
		if (!isFront) {
			if (target instanceof Component) {
				((Component) target).refresh();
			}
		}

		if (labelsEnabled) {
			if (page != null && page.content != null && page.settings != null) {
				Boolean hideLabels = page.settings.getBoolean(116);
				if (hideLabels != null) {
					painting = hideLabels.booleanValue();
					if (painting) { // size the image to the page's content,
						// padding and label
						width = page.content.width;
						// Worked size: content width 200 plus 4+4 padding gives 208. Top padding 4
						// plus a label height 20 gives labelYOffset 24.
						height = Math.min(page.contentHeight, page.content.height);
						Padding p = page.padding;
						if (p != null) {
							width += p.left + p.right;
							height += p.top + p.bottom;
							labelXOffset += p.left;
							labelYOffset += p.top;
						}
						label = page.getLabelItem();
						if (label != null) {
							height += label.height;
							labelYOffset += label.height;
							if (label.width > width) {
								width = label.width;
							}
						}
					}
				}
			}
		}
		Image image = Image.createImage(width, height);
		Graphics g = image.getGraphics();
		g.setClip(0, 0, width, height);
		if (target instanceof Component) {
			if (painting) { // paint the page with its label
				g.translate(-(page.content.posX - labelXOffset), -(page.content.posY - labelYOffset));
				page.paintHeader(g);
				page.paintBody(g);
				if (isFront) {
					// The translation is recorded before the reset below. It goes to scrollX/Y for
					// the front page and to offsetX/Y otherwise.
					scrollX = -g.getTranslateX();
					scrollY = -g.getTranslateY();
				} else {
					offsetX = -g.getTranslateX();
					offsetY = -g.getTranslateY();
				}
				// Resets the origin to 0,0 before drawRegion draws in image coordinates.
				g.translate(-g.getTranslateX(), -g.getTranslateY());
				page.content.drawRegion(labelXOffset, labelYOffset, labelXOffset, width, g);
			} else {
				if (isFront) {
					scrollX = scrollY = 0;
				} else {
					offsetX = offsetY = 0;
				}

				((Component) target).draw(g);
			}
		}
		return image;
	}

	protected void onSettings(Settings style) {
	}

	/**
	 * Moves the transition one step; overriding classes return true while it is still running.
	 * Once this returns false, the references are released and the
	 * destination page is shown.
	 */
	protected abstract boolean advance();

	/**
	 * Paint the currently-moving slide.
	 */
	protected abstract void paintContent(Graphics g);

	/**
	 * Paints the current step of the transition and schedules the next one.
	 * 
	 * @param g
	 *            The graphics context to render on.
	 */
	public final void draw(Graphics g) 
		{
		try { 
			if (backImage!=null) {
				paintContent(g);
				// Nothing is drawn or scheduled while backImage is null, which is also after run()
				// has released it.
				navigator.callSerially(this);
			}
		}catch (Exception e) 
			{
			
			}
		}
	

	// forward input events to the child:

	public void onPointerPressed(int x, int y) {
		// The fields are read once into locals. run() sets them to null when the transition ends.
		Component c = child;
		Image img = backImage;
		if (c != null) {
				c.onPointerPressed(x , y);
				renderChild(c, img, backPixels);
		}
	}

	public void onPointerDragged(int x, int y) {
		Component c = child;
		Image img = backImage;
		if (c != null) {
			c.onPointerDragged(x, y);
			renderChild(c, img, backPixels);
		}
	}

	public void onPointerReleased(int x, int y) {
		Component c = child;
		Image img = backImage;		
		
		if (c != null ) {
			
			c.onPointerReleased(x, y);		
			renderChild(c, img, backPixels);
		}
	}

	public void refresh() {
		setDirty(true);
	}

	public void onHide() {
	}

	public void sizeChanged(int w, int h) {
	}

	public void onKeyPressed(int keyCode) {
		Component c = child;
		Image img = backImage;
		try {
			if (c != null) {
				c.onKeyPressed(keyCode);
				renderChild(c, img, backPixels);
			}
		} catch (Exception e) {
		}
	}

	public void onKeyReleased(int keyCode) {
		Component c = child;
		Image img = backImage;
		try {
			if (c != null) {
				c.onKeyReleased(keyCode);
				renderChild(c, img, backPixels);
			}
		} catch (Exception e) {
		}
	}

	public void onKeyRepeated(int keyCode) {
		Component c = child;
		Image img = backImage;
		try {
			if (c != null) {
				c.onKeyRepeated(keyCode);
				renderChild(c, img, backPixels);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * When setting 116 hides labels, backImage is rebuilt and read instead of drawing the child onto
	 * the given image.
	 */
	protected void renderChild(Component child, Image image, int[] pixels) {
		// paint the child onto the current snapshot
		BaseScreen p = (child instanceof BaseScreen) ? (BaseScreen) child : null;
		boolean paint = true;
		if (labelsEnabled) { // overlay the label
			if (p != null && p.settings != null) {
				Boolean hideLabels = p.settings.getBoolean(116);
				if (hideLabels != null) {
					boolean hide = hideLabels.booleanValue();
					if (hide) { // create the back image again with the labels
						// enabled
						backImage = image = buildSnapshot(child, p, null, width, height);
						paint = false;
					}
				}
			}
		}
		if (paint) {
			child.draw(image.getGraphics());
		}
		if (pixels != null) {
			// Reads the whole image, with its width as scanlength, as init does.
			image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		}
	}

	protected boolean stopped = false;

	public void cancel() {
		stopped = true;
	}

	public void run() {
		try {
			// keep animating while the transition runs
			if ((child!=null)&&advance()&&(!stopped)) {
				requestRepaint();
			} else { // let go of references, show the real page
				frontImage = null;
				frontPixels = null;
				backImage = null;
				backPixels = null;
				child = null;
				Navigator nav = navigator;
				navigator = null;
				Page dest = source;
				source = null;
				// References are cleared before show so the snapshots can be collected. After
				// cancel() the destination is not shown.
				System.gc();
				if (nav != null && !stopped && dest != null) {
					nav.show(dest);
					
				}
			}
		} catch (Exception e) {
			// On any failure the destination is still shown, whether or not the panel was
			// cancelled.
			Navigator nav = navigator;
			Page dest = source;
			if (nav != null && dest != null) {
				nav.show(dest);
			}
		}
	}
}
