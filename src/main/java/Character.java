/**
 * Position, velocity, kind, key label, touch flag and death counter of one figure, all reset by
 * set.
 */
public class Character{
    boolean itsTuch;
    int no;
    int itsDeth=0;
    float x, y, vx, vy;
    int keyNO;
    void set (float _x, float _y, float _vx, float _vy, int _no,int keyno) {
        x=_x; y=_y; vx=_vx; vy=_vy;no=_no;itsTuch=false;itsDeth=0;keyNO=keyno;
    }
}
