/*
 * Stand-in for the image host (img.cd.example: portraits, banners, covers the seed data names): a plain
 * square PNG, one solid colour a picture (from its path), at the size asked (?size=, 180 when none).
 */
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

class ImageApi extends Routes {
    ImageApi(Store st) {
        super(st);
        on("/.+\\.png", r -> {
            int size = Math.max(8, Math.min(720, r.i("size", 180)));
            BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
            // a mid-light colour, so text on it stays readable
            int rgb = (r.path.hashCode() & 0x7f7f7f) | 0x606060;
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return new StandInServer.Reply(200, png.toByteArray()).header("Content-Type", "image/png");
        });
    }
}
