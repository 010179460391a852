// Stand-in for the EGame pay SDK's exit listener (see EgamePay).
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
    public void cancel();

    public void exit();
}
