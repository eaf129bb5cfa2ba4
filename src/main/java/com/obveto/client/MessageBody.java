/*
 * A field rule over an ordered list of upload validators. It renders the accepted sizes,
 * extensions and limits as text in three layouts. importImage brings a chosen file into the user
 * directory, copying, scaling and re-converting it until resolvePath returns null for the result
 * or a step fails.
 */
package com.obveto.client;

import java.io.File;
import java.util.List;

import javafx.scene.image.Image;

import org.apache.log4j.Logger;

public abstract class MessageBody<T> extends MarketFieldRule<T> {
	private static final Logger log = Logger.getLogger(MessageBody.class);
	/**
	 * Order matters: toPlainText treats only the first item specially.
	 */
	public List<UploadValidator> items;

	public MessageBody(boolean fillSpace, List<UploadValidator> items) {
		this(fillSpace, false, items);
	}

	/**
	 * If the first item is an ImageVariants whose first variant is bounded, the result is replaced
	 * by that variant's width and height plus the item's extensions. Every other item just appends
	 * its joined extensions, with no separator between items. A first item with an empty variant
	 * list throws on get(0).
	 */
	public String toPlainText() {
		String result = "";
		for (int i = 0; i < items.size(); i++) {
			UploadValidator item = items.get(i);
			if (i == 0 && item instanceof ImageVariants) {
				Size firstRule = ((ImageVariants) item).getVariants().get(0);
				if (!firstRule.isUnbounded()) {
					result = firstRule.getWidth() + CategoryValueStrings.decodeText("") + firstRule.getHeight()
							+ HeaderBar.decode("")
							+ String.join(CategoryValueStrings.decodeText(""), item.getExtensions());

					continue;
				}
			}
			result += String.join(CategoryValueStrings.decodeText(""), item.getExtensions());
		}
		return result;
	}

	/**
	 * Items with null extensions are skipped. An item's prefix depends on whether all of its
	 * extensions are image names. Explicit sizes are listed only when the item has no default
	 * variant. Long.MAX_VALUE as the max size means no limit, so no size is printed.
	 */
	public String toFormattedString() {
		final StringBuilder builder = new StringBuilder();
		for (int i = 0; i < items.size(); i++) {
			UploadValidator item = items.get(i);
			if (item.getExtensions() != null) {
				if (item.getExtensions().stream().allMatch(FileUtils2::isImageName)) {
					builder.append(HeaderBar.decode(""));
				} else {
					builder.append(CategoryValueStrings.decodeText(""));
				}

				if (item instanceof ImageVariants && !((ImageVariants) item).hasDefaultVariant()) {
					for (Size rule : ((ImageVariants) item).getVariants()) {
						builder.append(rule.getWidth()).append(HeaderBar.decode("")).append(rule.getHeight())
								.append(CategoryValueStrings.decodeText(""));
					}
				}

				builder.append(String.join(HeaderBar.decode(""), item.getExtensions()));

				if (item.getMaxSize() != Long.MAX_VALUE) {
					builder.append(CategoryValueStrings.decodeText("")).append(AppUtil.formatSize(item.getMaxSize()));
				}

				if (i != (items.size() - 1)) {
					builder.append(HeaderBar.decode(""));
				}
			}
		}
		return builder.toString();
	}

	public String toEncodedString() {
		final StringBuilder builder = new StringBuilder();
		for (int i = 0; i < items.size(); i++) {
			UploadValidator item = items.get(i);
			// Sizes are written only for variant sets without a default. The inner check puts a
			// separator between sizes but not after the last one.
			if (item instanceof ImageVariants && !((ImageVariants) item).hasDefaultVariant()) {
				final List<Size> rules = ((ImageVariants) item).getVariants();
				for (int j = 0; j < rules.size(); j++) {
					final Size rule = rules.get(j);
					builder.append(rule.getWidth()).append(CategoryValueStrings.decodeText(""))
							.append(rule.getHeight()).append(HeaderBar.decode(""));
					if (!((j + 1) == rules.size())) {
						builder.append(CategoryValueStrings.decodeText(""));
					}
				}
			}

			builder.append(String.join(HeaderBar.decode(""), item.getExtensions()));
			if (item.getMaxSize() != Long.MAX_VALUE) {
				builder.append(CategoryValueStrings.decodeText("")).append(AppUtil.formatSize(item.getMaxSize()))
						.append(HeaderBar.decode(""));
			}
		}
		return builder.toString();
	}

	/**
	 * importImage treats a null result as meaning the file is accepted as it stands.
	 */
	public abstract String resolvePath(String s);

	/**
	 * Returns null on any failure. Earlier copies written to the user directory are not removed
	 * here.
	 */
	public String importImage(String path) {
		if (StringUtils2.isBlank(path) || !FileUtils2.fileExists(path)) {
			return null;
		}

		if (resolvePath(path) == null) {
			return path;
		}

		final String extension = FileUtils2.getFileExtension(path);
		if (!FileUtils2.isImageName(extension) || this.items.stream().noneMatch(ImageVariants.class::isInstance)) {
			return null;
		}

		final File importedImage = new File(path);
		File newImage = null;

		// If no item accepts the extension, the copy takes the first extension of some
		// ImageVariants item.
		if (this.items.stream().noneMatch((item) -> item.isAllowedExtension(extension))) {
			// take any ImageVariants item
			ImageVariants spec = (ImageVariants) this.items.stream().filter(ImageVariants.class::isInstance)
					.findAny().get();
			newImage = new File(AppUtil.getUserDir(), AppUtil.randomId() + CategoryValueStrings.decodeText("")
					+ spec.getExtensions().get(0));

			FileUtils2.copyFile(new File(path), newImage);

			if (resolvePath(newImage.getAbsolutePath()) == null) {
				return newImage.getAbsolutePath();
			}
		} else {
			newImage = new File(AppUtil.getUserDir(), AppUtil.randomId() + HeaderBar.decode("")
					+ FileUtils2.getFileExtension(importedImage.getName()));
			FileUtils2.copyFile(importedImage, newImage);

			if (resolvePath(newImage.getAbsolutePath()) == null) {
				return newImage.getAbsolutePath(); // no resize needed already matching a format
			}
		}

		// need resize
		final String imageExtension = FileUtils2.getFileExtension(newImage.getName());
		// The item accepting the copy's extension must be an ImageVariants, or this cast fails.
		ImageVariants spec = (ImageVariants) this.items.stream()
				.filter((rule) -> rule.isAllowedExtension(imageExtension)).findAny().get();

		Image image = ImageLoader.loadFileImage(newImage.getAbsolutePath());
		if (image == null) {
			return null;
		}

		Size matchingRule = spec.selectVariant((int) image.getWidth(), (int) image.getHeight());

		boolean imageResized = ImageCopier.scaleImageFile(newImage, newImage, matchingRule.getWidth(),
				matchingRule.getHeight());
		if (!imageResized) {
			return null;
		}

		long len = newImage.length();

		// Each conversion must strictly shrink the file, or the method gives up. For example, with
		// a 500 KB limit, 900 becomes 600 and then 450, which is accepted; a pass from 600 to 600
		// returns null.
		while (len > spec.getMaxSize()) {
			// need to convert again to meet max size requirement
			final File nextFile = new File(AppUtil.getUserDir(), AppUtil.randomId()
					+ CategoryValueStrings.decodeText("") + imageExtension);

			boolean converted = ImageCopier.convertImageFile(newImage, nextFile);

			if (!converted || !nextFile.exists() || nextFile.length() >= len) {
				log.info(HeaderBar.decode("") + newImage);
				return null;
			} else {
				len = nextFile.length();
				newImage = nextFile;
			}
		}

		return newImage.getAbsolutePath();
	}

	public MessageBody(boolean fillSpace, boolean required, List<UploadValidator> items) {
		super(fillSpace, required);
		this.items = items;
	}

	public List<UploadValidator> getItems() {
		return items;
	}
}
