// Stand-in for Luban 1.1 (top.zibin.luban), written for this project:
// decides per path whether an image is compressed (true) or handed back as it is (false).
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
