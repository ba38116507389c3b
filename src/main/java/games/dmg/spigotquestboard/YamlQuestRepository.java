/*
 * Stores a whole QuestState in one YAML file using Jackson. Its static read and write helpers are
 * shared with YamlBoardRepository, and each save rewrites the entire file.
 */
package games.dmg.spigotquestboard;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Objects;

/** Keeps the quest state in YAML. */
final class YamlQuestRepository implements QuestRepository {

    /**
     * Configured once; JavaTimeModule lets the Instant fields be written and read back.
     */
    private static final ObjectMapper YAML = new ObjectMapper(new YAMLFactory()).registerModule(new JavaTimeModule());

    private final Path file;

    YamlQuestRepository(Path file) {
        this.file = Objects.requireNonNull(file, "file");
    }

    @Override
    public QuestState load() throws IOException {
        // A missing file gives a state with three empty maps.
        return read(file, QuestState.class, new QuestState(Map.of(), Map.of(), Map.of()));
    }

    @Override
    public void save(QuestState state) throws IOException {
        write(file, state);
    }

    /** A missing file is empty; a bad one throws IOException. */
    static <T> T read(Path file, Class<T> type, T empty) throws IOException {
        // A path that exists but is a folder, as the tests set up, fails inside readValue with an
        // IOException.
        return Files.exists(file) ? YAML.readValue(file.toFile(), type) : empty;
    }

    static void write(Path file, Object value) throws IOException {
        // The path must have a parent folder; creating it first lets the first save go to a fresh
        // plugins folder.
        Files.createDirectories(file.getParent());
        // Replaces the file's whole contents with the serialized value.
        YAML.writeValue(file.toFile(), value);
    }
}
