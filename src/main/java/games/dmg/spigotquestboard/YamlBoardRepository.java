/*
 * Reads and writes board keys as a YAML list through YamlQuestRepository's shared read and write
 * helpers.
 */
package games.dmg.spigotquestboard;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

/** Keeps board positions in YAML. */
final class YamlBoardRepository {

    private final Path file;

    YamlBoardRepository(Path file) {
        this.file = Objects.requireNonNull(file, "file");
    }

    List<String> load() throws IOException {
        // A missing file gives an empty list; the result is unmodifiable, and List.of throws on a
        // null entry.
        return List.of(YamlQuestRepository.read(file, String[].class, new String[0]));
    }

    void save(Collection<String> boards) throws IOException {
        YamlQuestRepository.write(file, boards);
    }
}
