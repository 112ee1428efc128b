// Stand-in for the phone: runs the real game in a desktop window (libGDX's LWJGL3 backend) and
// answers the platform's calls plainly, saying each on the console. Nothing is shared, rated,
// shown or sold here: rating answers "not rated", and "no ads" stays unpaid.
package com.braralio.bouncingball.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.braralio.bouncingball.game.MainGame;
import com.braralio.bouncingball.spec.AdShower;
import com.braralio.bouncingball.spec.Buyer;
import com.braralio.bouncingball.spec.RateListener;
import com.braralio.bouncingball.spec.Rater;
import com.braralio.bouncingball.spec.Sharer;
import com.braralio.bouncingball.spec.SpecFactory;

public class DesktopLauncher implements SpecFactory, Sharer, Rater, AdShower, Buyer {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Black Ball");
        config.setWindowedMode(800, 450);
        new Lwjgl3Application(new MainGame(new DesktopLauncher()), config);
    }

    @Override
    public Sharer createSharer() {
        return this;
    }

    @Override
    public Rater createRater() {
        return this;
    }

    @Override
    public AdShower createAdShower() {
        return this;
    }

    @Override
    public Buyer createBuyer() {
        return this;
    }

    @Override
    public void share() {
        System.out.println("Share: no phone here, nothing is shared");
    }

    @Override
    public void rate(RateListener listener) {
        System.out.println("Rate: no store here, answered \"not rated\"");
        if (listener != null) {
            listener.onResult(true);
        }
    }

    @Override
    public void show(boolean enableSound) {
        System.out.println("Ad: an ad would show here, sound " + (enableSound ? "on" : "off"));
    }

    @Override
    public boolean isConfirmed() {
        return false;
    }

    @Override
    public void recheck() {
    }

    @Override
    public void buyAdDisable() {
        System.out.println("Buy: no store here, ads stay on");
    }
}
