// Stand-in for the Paper server API.
package io.papermc.paper.dialog;

public interface DialogResponseView {
    String getText(String key);
}
