/*
 * Requests a menu listing through a fixed path and describes the nested reply: a list of menus,
 * each with a command number, a name and a list of entries that pair a string id with an integer
 * index.
 */
package tortenia.com.geek.net.allwinner10;

import java.util.List;

public class Allwinner10MenuApi extends BaseAllwinner10Api {

    @Override
    public String getApi() {
        return "api/getdeviceinfo/?custom=1&cmd=3031";
    }

    public final static class Bean {


        /**
         * Stays null until setMenu is called, so callers should check it before iterating, and the
         * same holds for MenuList below.
         */
        private List<MenuBean> Menu;

        public List<MenuBean> getMenu() {
            return Menu;
        }

        public void setMenu(List<MenuBean> Menu) {
            this.Menu = Menu;
        }

        public static class MenuBean {

            private int Cmd;
            private String Name;
            private List<MenuListBean> MenuList;

            public int getCmd() {
                return Cmd;
            }

            public void setCmd(int Cmd) {
                this.Cmd = Cmd;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public List<MenuListBean> getMenuList() {
                return MenuList;
            }

            public void setMenuList(List<MenuListBean> MenuList) {
                this.MenuList = MenuList;
            }

            public static class MenuListBean {

                /**
                 * Id is text while Index is a number, so an entry is found by string comparison,
                 * not by position in the list.
                 */
                private String Id;
                private int Index;

                public String getId() {
                    return Id;
                }

                public void setId(String Id) {
                    this.Id = Id;
                }

                public int getIndex() {
                    return Index;
                }

                public void setIndex(int Index) {
                    this.Index = Index;
                }
            }
        }
    }
}
