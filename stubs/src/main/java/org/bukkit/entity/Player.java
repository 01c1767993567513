// Stand-in for the Bukkit API: a player, whose messages go where the server sends them.
package org.bukkit.entity;

import java.util.function.Consumer;

import org.bukkit.Input;
import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender {

    private final Consumer<String> chat;
    private Input currentInput = new Input(false, false);

    public Player(Consumer<String> chat) {
        this.chat = chat;
    }

    @Override
    public void sendMessage(String message) {
        chat.accept(message);
    }

    public Input getCurrentInput() {
        return currentInput;
    }

    public void setCurrentInput(Input currentInput) {
        this.currentInput = currentInput;
    }
}
