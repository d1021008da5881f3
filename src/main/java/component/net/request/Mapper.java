package component.net.request;

/**
 * A file to upload: the form field that carries the file's name, the form field of the file
 * itself, and the file's path, e.g. new Mapper("zip_name", "file", path).
 */
public class Mapper<A, B, C> {
    final A nameKey;
    final B fileKey;
    final C path;

    public Mapper(A nameKey, B fileKey, C path) {
        this.nameKey = nameKey;
        this.fileKey = fileKey;
        this.path = path;
    }
}
