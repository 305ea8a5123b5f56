package member;

/**
 * Asks the personal page to open the VIP centre.
 */
public class VipCenterEvent {
}
