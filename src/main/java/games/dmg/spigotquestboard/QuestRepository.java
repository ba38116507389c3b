package games.dmg.spigotquestboard;

import java.io.IOException;

/** Loads and saves the whole quest state. */
interface QuestRepository {

    QuestState load() throws IOException;

    void save(QuestState state) throws IOException;
}
