/*
 * Holds a fixed-size byte grid stored row by row, so cells[y][x] is column x of row y, while the
 * accessors take x first. setFlag stores 1 or 0, and toString prints each cell as " 0", " 1" or
 * two spaces for any other value, one line per row.
 */
package app.bytes;

public final class BitGrid {

    public final byte[][] cells;
    public final int width;
    public final int height;

    public BitGrid(int width, int height) {
        cells = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public final byte getCell(int x, int y) {
        return cells[y][x];
    }

    public final void setCell(int x, int y, int value) {
        // The int is narrowed to a byte, so 300 is stored as 44.
        cells[y][x] = (byte) value;
    }
    public final void setFlag(int x, int y, boolean flag) {
        cells[y][x] = (byte) (flag ? 1 : 0);
    }
    @Override
    public final String toString() {
        // Sized at two characters per cell plus two; a 3 by 2 grid reserves 14.
        StringBuilder builder = new StringBuilder(width*2*height + 2);
        byte[] buff;
        for (int y = 0; y < this.height; y ++) {
            buff = cells[y];
            for (int x = 0; x < this.width; x ++) {
                switch (buff[x]) {
                    case 0:
                        builder.append(" 0");
                        break;
                    case 1:
                        builder.append(" 1");
                        break;
                    default:
                        builder.append("  ");
                }
            }
            builder.append('\n');
        }
        return builder.toString();
    }
}
