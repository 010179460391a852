// Stand-in for the EGame pay SDK's pay listener (see EgamePay).
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {
    public void paySuccess(Map params);

    public void payFailed(Map params, int errorInt);

    public void payCancel(Map params);
}
