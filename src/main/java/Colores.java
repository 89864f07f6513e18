/**
 * Named drawing colors, each turned into the same-named java.awt.Color constant.
 */
public enum Colores {
    BLACK, 
    BLUE, 
    CYAN, 
    DARK_GRAY, 
    GRAY, 
    GREEN, 
    LIGHT_GRAY, 
    MAGENTA, 
    ORANGE, 
    PINK, 
    RED, 
    WHITE, 
    YELLOW
}
