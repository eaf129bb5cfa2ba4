/*
 * Static helpers for pixel work on JavaFX images and for reading, re-encoding and scaling image
 * files through ImageIO. The split helpers all build their pieces with cropImage, which copies one
 * rectangle into a new WritableImage. applyOpacity and toGrayscale rewrite a WritableImage in
 * place, and toWritableImage can supply one. The file methods read with ImageIO first and fall
 * back to ImageLoader plus SwingFXUtils, then report most outcomes as a boolean instead of
 * throwing. No state is kept between calls.
 */
package com.obveto.client;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Iterator;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.image.Image;
import javafx.scene.image.PixelReader;
import javafx.scene.image.PixelWriter;
import javafx.scene.image.WritableImage;
import javafx.scene.paint.Color;

import javax.imageio.IIOException;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.FileImageOutputStream;

import lombok.SneakyThrows;

/**
 * 图像处理工具
 */
public class ImageCopier {

	private ImageCopier() {
	}

	/**
	 * 改变图片不透明
	 *
	 * @param inputImage 要改变透明度的图片
	 * @param opacity    不透明度（0-1）
	 */
	public static void applyOpacity(WritableImage inputImage, float opacity) {
		// The image is read and written in place, and each pixel is read before it is overwritten.
		// The alpha is replaced, not scaled: a pixel at alpha 0.5 given opacity 0.8 ends at 0.8,
		// and fully transparent pixels become visible. Color.color throws IllegalArgumentException
		// for an opacity outside 0 to 1.
		PixelWriter pixelWriter = inputImage.getPixelWriter();
		PixelReader pixelReader = inputImage.getPixelReader();

		// 遍历图片的每一个像素点
		int y = 0;
		while (y < inputImage.getHeight()) {
			int x = 0;
			while (x < inputImage.getWidth()) {
				// 获取当前像素点的颜色
				Color color = pixelReader.getColor(x, y);
				// 修改不透明度
				Color newColor = Color.color(color.getRed(), color.getGreen(), color.getBlue(), opacity);
				// 将新的颜色设置给当前像素点
				pixelWriter.setColor(x++, y, newColor);
			}
			y++;
		}
	}


	/**
	 * 将输入的图片文件从一种格式转换为另一种格式，并将转换后的图片保存到指定的输出文件中。
	 *
	 * @param sourceImage 输入文件
	 * @param targetImage 输出文件
	 * @return 是否成功
	 */
	@SneakyThrows
	public static boolean convertImageFile(File sourceImage, File targetImage) {
		// Stays false unless one of the write steps below completes.
		boolean result = false;
		BufferedImage javaBufImg;
		try {
			// ImageIO.read returns null without throwing when no reader recognises the file, so
			// that case skips the fallback and ends at the null check; only a thrown exception
			// leads to the ImageLoader route.
			javaBufImg = ImageIO.read(sourceImage);
		} catch (Exception e) {
			// 直接读取失败，换一种方式读取
			if ((javaBufImg = SwingFXUtils.fromFXImage(ImageLoader.loadFileImage(sourceImage.getAbsolutePath()), null)) == null) {
				e.printStackTrace();
			}
		}
		if (javaBufImg == null) {
			// 读取失败，一般是格式无法识别
			return false;
		}
		// The source file's extension, not its decoded content, picks the write path below.
		String sourceImageSuffix = FileUtil.getExtension(sourceImage.getName());
		int sourceWidth = javaBufImg.getWidth();
		int sourceHeight = javaBufImg.getHeight();

		// An extension equal to either decoded name goes to the else branch, which re-encodes the
		// image with explicit compression.
		if (!TextUtil.xorTransform("").equals(sourceImageSuffix) &&
				!ImageCardPicker.decodeText("").equals(sourceImageSuffix)) {
			if (ImageCardPicker.decodeText("").equals(sourceImageSuffix)) {
				// 首先复制一张不带透明通道的图片
				BufferedImage copiedImage = new BufferedImage(sourceWidth, sourceHeight, BufferedImage.TYPE_INT_RGB);
				Graphics2D graphics = copiedImage.createGraphics();
				graphics.drawImage(javaBufImg, 0, 0, null);
				graphics.dispose();
				// 再把它复制到带透明通道的图片上
				BufferedImage bufferedImage = new BufferedImage(javaBufImg.getWidth(), javaBufImg.getHeight(), BufferedImage.TYPE_4BYTE_ABGR);
				Graphics2D copyGraphics = bufferedImage.createGraphics();
				copyGraphics.drawImage(copiedImage, 0, 0, null);
				// 原图不是黑色、复制后却变成黑色的像素设为透明
				for (int x = 0; x < sourceWidth; x++) {
					for (int y = 0; y < sourceHeight; y++) {
						if (bufferedImage.getRGB(x, y) == java.awt.Color.BLACK.getRGB()) {
							if (javaBufImg.getRGB(x, y) != java.awt.Color.BLACK.getRGB()) {
								bufferedImage.setRGB(x, y, 0);
							}
						}
					}
				}
				copyGraphics.dispose();
				try {
					ImageIO.write(bufferedImage, TextUtil.xorTransform(""), targetImage);
					result = true;
				} catch (Exception e3) {
					e3.printStackTrace();
				}
			}
		} else {
			// 进行图片格式转换->采用压缩，保证效果也不会太差劲
			// 获取写入器
			Iterator<ImageWriter> imageWriters = ImageIO.getImageWritersByFormatName(TextUtil.xorTransform(""));
			// next() throws NoSuchElementException when no writer is registered for the format,
			// and this call sits outside the try, so that exception leaves the method.
			ImageWriter writer = imageWriters.next();
			// 创建一个ImageWriteParam对象来定义如何写入图像
			ImageWriteParam writeParam = writer.getDefaultWriteParam();
			// 设置压缩模式为自定义压缩
			writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			// 将压缩质量设置为0.95，这意味着图像将被压缩到95%的质量
			writeParam.setCompressionQuality(0.95F);
			// 打开输出文件流
			try (FileImageOutputStream output = new FileImageOutputStream(targetImage)) {
				// 写入图像
				writer.setOutput(output);
				// Alpha is kept only for premultiplied sources (TYPE_INT_ARGB_PRE); any other
				// source is redrawn as opaque TYPE_INT_RGB, which drops its alpha channel.
				BufferedImage newImage = new BufferedImage(sourceWidth, sourceHeight, javaBufImg.isAlphaPremultiplied()
						? BufferedImage.TYPE_INT_ARGB_PRE : BufferedImage.TYPE_INT_RGB);
				Graphics2D newGraphics = newImage.createGraphics();
				// Src copies source pixels into the target as they are, without blending them over
				// its initial contents.
				newGraphics.setComposite(AlphaComposite.Src);
				newGraphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
				newGraphics.drawImage(javaBufImg, 0, 0, null);
				newGraphics.dispose();
				writer.write(null, new IIOImage(newImage, null, null), writeParam);
				result = true;
			} catch (Exception e2) {
				// 写入失败时保持当前结果
			} finally {
				// Runs after success or failure, so the writer is released either way; the output
				// stream is closed by the try-with-resources.
				writer.dispose();
			}
		}
		return result;
	}

	/**
	 * 分裂图片row的部分
	 *
	 * @param image     image
	 * @param pieceSize 分裂数量
	 * @return 分裂结果
	 */
	public static Image[] splitIntoRows(Image image, int pieceSize) {
		// 计算每个部分图片的高度
		int pieceHeight = (int) image.getHeight() / pieceSize;
		// 创建一个新的图片数组来存储分裂后的部分图片
		Image[] pieces = new Image[pieceSize];
		// 遍历原图片，分裂成pieceSize个小图片
		int c = 0;
		// Integer division drops the remainder. For example, height 100 split into 3 gives
		// pieceHeight 33 and strips at y 0, 33 and 66, so row 99 is left out. A pieceSize of 0
		// throws ArithmeticException at that division.
		while (c < pieceSize) {
			// 计算当前部分图片在原图片中的位置
			int x = 0;
			int y = pieceHeight * c;
			// 剪切当前部分图片并存储到数组中
			pieces[c] = cropImage(image, (int) image.getWidth(), pieceHeight, x, y);
			c++;
		}
		return pieces;
	}

	/**
	 * 在指定的区域中平铺一张图片。
	 *
	 * @param image  image
	 * @param width  width
	 * @param height height
	 * @param startX 开始x
	 * @param startY 开始y
	 * @param endX   最后的x
	 * @param endY   最后的y
	 * @return 结果
	 */
	public static Image tileRegion(Image image, int width, int height, int startX, int startY, int endX, int endY) {
		// Output pixel (x, y) is taken from the source rectangle [startX, endX) by [startY, endY),
		// wrapped, so the rectangle repeats across the whole width by height output.
		PixelReader reader = image.getPixelReader();

		WritableImage output = new WritableImage(width, height);
		PixelWriter writer = output.getPixelWriter();

		int y = 0;
		while (y < height) {
			int x = 0;
			while (x < width) {
				// For example, startX 10, endX 14 and x 5 read column 10 + 5 % 4 = 11. endX itself
				// is never read, and endX equal to startX makes the modulo throw
				// ArithmeticException; the same holds for the y range.
				int tileX = startX + (x % (endX - startX));
				int tileY = startY + (y % (endY - startY));
				writer.setArgb(x, y, reader.getArgb(tileX, tileY));
				x++;
			}
			y++;
		}
		return output;
	}

	/**
	 * 将图片转换为灰度图
	 *
	 * @param image 图片
	 */
	public static void toGrayscale(WritableImage image) {
		// The weights 0.3, 0.6 and 0.1 add up to 1, so gray stays within 0 to 1 as Color.color
		// requires. For example, red 1, green 0.5 and blue 0 give 0.6. Opacity is carried over
		// unchanged.
		PixelWriter writer = image.getPixelWriter();
		PixelReader reader = image.getPixelReader();
		int y = 0;
		while (y < image.getHeight()) {
			int x = 0;
			while (x < image.getWidth()) {
				Color color = reader.getColor(x, y);
				double gray = 0.3 * color.getRed() + 0.6 * color.getGreen() + 0.1 * color.getBlue();
				Color grayColor = Color.color(gray, gray, gray, color.getOpacity());
				writer.setColor(x++, y, grayColor);
			}
			y++;
		}
	}

	/**
	 * 清除画布
	 *
	 * @param gc 图形上下文
	 */
	public static void clearCanvas(GraphicsContext gc) {
		// 清除整个画布区域
		gc.clearRect(0, 0, gc.getCanvas().getWidth(), gc.getCanvas().getHeight());
	}

	/**
	 * 剪切图片
	 *
	 * @param image  原图像
	 * @param width  WIDTH
	 * @param height HEIGHT
	 * @param x      x
	 * @param y      y
	 * @return 新图片
	 */
	public static Image cropImage(Image image, int width, int height, int x, int y) {
		PixelReader pixelReader = image.getPixelReader();
		// Copies the width by height region whose top-left corner is (x, y) into a new image,
		// leaving the source as it was.
		return new WritableImage(pixelReader, x, y, width, height);
	}

    /**
     * 保存图片
     *
     * @param image    image
     * @param location 路径
     * @return 是否保存成功
     */
    public static boolean saveImage(Image image, String location) {
        try {
            // A null second argument lets SwingFXUtils allocate a new BufferedImage. ImageIO.write
            // returns false when no writer handles the format, and any exception also becomes
            // false.
            BufferedImage bufferedImage = SwingFXUtils.fromFXImage(image, null);
            return ImageIO.write(bufferedImage, ImageCardPicker.decodeText(""), new File(location));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 水平翻转
     *
     * @param image 原图像
     * @return 将要返回的新图像
     */
    public static Image flipHorizontal(Image image) {
        // Reads the source and writes a new image, leaving the input unchanged. Each step handles
        // a column and its mirror together, so only half the columns are visited per row.
        PixelReader reader = image.getPixelReader();
        final int width = (int) image.getWidth();
        final int height = (int) image.getHeight();
        WritableImage flippedImage = new WritableImage(width, height);
        PixelWriter writer = flippedImage.getPixelWriter();
        int y = 0;
        while (y < height) {
            int x = 0;
            // 宽度为奇数时中间一列也要写入
            while (x < (width + 1) / 2) {
                // (width + 1) / 2 rounds up. Width 5 visits columns 0, 1 and 2, and column 2
                // mirrors onto itself; width 4 visits 0 and 1, swapping them with 3 and 2.
                int mirroredArgb = reader.getArgb(width - x - 1, y);
                int column = x++;
                writer.setArgb(width - column - 1, y, reader.getArgb(column, y));
                writer.setArgb(column, y, mirroredArgb);
            }
            y++;
        }
        return flippedImage;
    }

    /**
     * 对输入字符串的字符进行异或运算
     *
     * @param inputString 输入字符串
     * @return {@link String} （异或后的字符串）
     */
    public static String xorString(String inputString) {
        int xorValue1 = 3 ^ 5 ^ (1 << 3);
        int xorValue2 = 3 ^ 5;
        int xorValue3 = 2 ^ 5;
        int xorValue4 = 2 << 2 ^ 3;
        // 字符串长度
        int inputLength = inputString.length();
        // 用于存储结果的字符数组
        char[] resultArr = new char[inputLength];
        // 从后向前倒
        int characterIndex1 = inputLength - 1;
        // << binds tighter than ^, so xorValue4 is 8 ^ 3 = 11. That makes xorResultVar1 = 1 ^ 96 =
        // 97 and xorResultVar3 = 112 ^ 11 = 123.
        int xorResultVar1 = 1 ^ (xorValue2 << 4);
        int characterIndex2;
        int xorResultVar3 = xorValue3 << 4 ^ xorValue4;
        // 从末尾开始，交替使用两个异或值
        while (characterIndex1 >= 0) {
            // Walks backwards from the last character, XOR-ing it with 123 and the one before it
            // with 97, and alternates from there. A character's mask depends only on its distance
            // from the end, and XOR undoes itself, so applying xorString twice returns the input.
            // An empty string skips the loop and gives an empty string.
            resultArr[characterIndex2 = characterIndex1--] = ((char) (inputString.charAt(characterIndex2) ^ xorResultVar3));
            if (characterIndex1 >= 0) {
                characterIndex2 = characterIndex1--;
                resultArr[characterIndex2] = ((char) (inputString.charAt(characterIndex2) ^ xorResultVar1));
            } else {
                break;
            }
        }
        return new String(resultArr);
    }

    /**
     * 将整个图片分裂成column部分
     *
     * @param image     image
     * @param pieceSize 分裂数量
     * @return 分裂的结果
     */
    public static Image[] splitIntoColumns(Image image, int pieceSize) {
        // 计算每个部分图片的宽度
        int pieceWidth = (int) image.getWidth() / pieceSize;
        // 创建一个新的图片数组来存储分裂后的部分图片
        Image[] pieces = new Image[pieceSize];
        // 遍历原图片，分裂成pieceSize个小图片
        int r = 0;
        // The same remainder rule as splitIntoRows applies: width 250 in 3 pieces gives 83-pixel
        // strips at x 0, 83 and 166, and column 249 is dropped.
        while (r < pieceSize) {
            // 计算当前部分图片在原图片中的位置
            int x = pieceWidth * r;
            int y = 0;
            // 剪切当前部分图片并存储到数组中
            pieces[r] = cropImage(image, pieceWidth, (int) image.getHeight(), x, y);
            r++;
        }
        return pieces;
    }

    /**
     * 按固定大小把图片分裂成小块
     *
     * @param image       image
     * @param pieceWidth  每块的宽度
     * @param pieceHeight 每块的高度
     * @return 最后分裂结果，按[行][列]存放
     */
    public static Image[][] splitIntoTiles(Image image, int pieceWidth, int pieceHeight) {
        // 计算能分出的列数和行数
        int columns = (int) image.getWidth() / pieceWidth;
        // Partial tiles at the right and bottom edges are dropped. For example, a 250 by 120 image
        // cut into 100 by 50 tiles gives 2 columns and 2 rows. The result is indexed
        // [row][column].
        int rows = (int) image.getHeight() / pieceHeight;
        // 创建一个新的图片数组来存储分裂后的部分图片
        Image[][] pieces = new Image[rows][columns];
        // 遍历原图片，分裂成rows * columns个小图片
        int r = 0;
        while (r < rows) {
            int c = 0;
            while (c < columns) {
                // 计算当前部分图片在原图片中的位置
                int x = pieceWidth * c;
                int y = pieceHeight * r;
                // 剪切当前部分图片并存储到数组中
                pieces[r][c++] = cropImage(image, pieceWidth, pieceHeight, x, y);
            }
            r++;
        }
        return pieces;
    }

    /**
     * 更改显示图片大小
     *
     * @param inputImage  输入的图片
     * @param outputImage 输出的图片
     * @param width       宽度
     * @param height      高度
     * @return 是否成功
     */
    public static boolean scaleImageFile(File inputImage, File outputImage, int width, int height) {
        try {
            BufferedImage originalImage;
            // Only an IIOException from ImageIO.read leads to the ImageLoader fallback. Other
            // exceptions reach the outer catch and return false, and a null result from read goes
            // straight to the null check.
            try {
                // 直接读
                originalImage = ImageIO.read(inputImage);
            } catch (IIOException e) {
                // 直接读失败，换一个方式读
                if ((originalImage = SwingFXUtils.fromFXImage(ImageLoader.loadFileImage(inputImage.getAbsolutePath()), null)) == null) {
                    e.printStackTrace();
                }
            }
            // 读不到返回false
            if (originalImage == null) {
                return false;
            }
            // When the size already matches, the file is copied with FileUtil.copyFileToFile and
            // is not re-encoded.
            int originalWidth = originalImage.getWidth();
            int originalHeight = originalImage.getHeight();
            // 如果原始宽度和高度与目标宽度和高度相同，不进行压缩
            if (originalWidth == width && originalHeight == height) {
                // 调用文件拷贝
                return FileUtil.copyFileToFile(inputImage, outputImage);
            }
            // 创建目标图片并将原始图片绘制到其中
            BufferedImage scaledImage = new BufferedImage(width, height,
                    originalImage.isAlphaPremultiplied() ? BufferedImage.TYPE_INT_ARGB_PRE : BufferedImage.TYPE_INT_RGB);
            Graphics2D g2d = scaledImage.createGraphics();
            // 设置合成模式和插值方式
            g2d.setComposite(AlphaComposite.Src);
            g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            // getScaledInstance does the resizing with SCALE_SMOOTH. The white background colour
            // fills transparent source areas, so in an RGB target they come out white.
            g2d.drawImage(originalImage.getScaledInstance(width, height, java.awt.Image.SCALE_SMOOTH), 0, 0, java.awt.Color.WHITE, null);
            g2d.dispose();
            // 保存目标图片到指定路径
            ImageIO.write(scaledImage, FileUtil.getExtension(inputImage.getName()).toLowerCase(), outputImage);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 提取可写图像的方法
     *
     * @param image 需要截取位可写的格式
     * @return 获取可写的格式
     */
    public static WritableImage toWritableImage(Image image) {
        // An image that is already writable is returned as the same object, so in-place edits such
        // as toGrayscale change the caller's image. Any other image is copied into a new
        // WritableImage of its full size.
        return image instanceof WritableImage ? (WritableImage) image :
                new WritableImage(image.getPixelReader(), (int) image.getWidth(), (int) image.getHeight());
    }

}
