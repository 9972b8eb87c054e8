/*
 * Keeps an IndexFileMap in step with file-system change callbacks. Deleted paths and the old side
 * of a rename are passed to uim.addNameIndexed, while created, modified and renamed-to paths go to
 * uim.addContentIndexed. Created entries and renamed directories are walked recursively, so
 * existing descendants are recorded as well. uim must be assigned before the first callback
 * arrives. Exceptions in the create, delete and rename handlers are caught and logged or printed,
 * so one bad path does not stop later notifications.
 */
package ui;

import java.io.File;
import java.io.IOException;

import net.contentobjects.jnotify.JNotifyListener;

public final class FileWatcher implements JNotifyListener{
    public IndexFileMap uim;

    /**
     * Walks dir recursively and maps each child's canonical path back to its pre-rename path by
     * replacing newRoot with oldRoot. For example, newRoot /d/new, oldRoot /d/old and child
     * /d/new/a.txt give /d/old/a.txt, which is recorded by name, while /d/new/a.txt is recorded by
     * content. String.replace changes every occurrence of newRoot in the path.
     */
    private void renameChildren(File dir, String newRoot, String oldRoot) throws IOException{
        File files[] = dir.listFiles();
        // listFiles returns null for a non-directory or on an I/O error, which ends that branch.
        if(files == null)return;
        int count = files.length;
        for(int i = 0; i < count; i++){
            File child = files[i];
            String childPath = child.getCanonicalPath();
            String oldPath = childPath.replace(newRoot, oldRoot);
            uim.addNameIndexed(oldPath);
            uim.addContentIndexed(childPath);
            if(!child.isDirectory())continue;
            renameChildren(child, newRoot, oldRoot);
        }
    }

    /**
     * Records the file and, for a directory, each descendant by content; a path that no longer
     * exists is skipped along with everything under it.
     */
    private void touchTree(File file) throws IOException{
        if(!file.exists())return;
        uim.addContentIndexed(file.getCanonicalPath());
        if(!file.isDirectory())return;
        File files[] = file.listFiles();
        if(files == null)return;
        int i = files.length;
        for(int j = 0;j < i;j++){
            File child = files[j];
            touchTree(child);
        }
        return;
    }

    public final void fileCreated(int watchId, String rootPath, String targetName){

        try {
            String str=AppUtil.joinPath(rootPath, targetName);
            if(AppUtil.debugMode){
                System.out.println("creating " + str);
            }
            touchTree(new File(str));
            if(!AppUtil.debugMode)
                return;
            System.out.println(uim.toString());
        }catch(Exception e){
            AppUtil.logDebug(e.getMessage());
        }
    }

    public final void fileDeleted(int watchId, String rootPath, String targetName){
        try{
            String str=AppUtil.joinPath(rootPath, targetName);
            if(AppUtil.debugMode)
                System.out.println("deleting " + str + "root:" + rootPath);
            uim.addNameIndexed(str);
        }catch(Exception e){
            if(AppUtil.debugMode)
                System.out.println(e.getMessage());
        }
        if(AppUtil.debugMode)
            System.out.println(uim.toString());
    }

    public final void fileRenamed(int watchId, String rootPath, String oldName, String newName){
        try{
            String oldPath=AppUtil.joinPath(rootPath, oldName);
            String newPath=AppUtil.joinPath(rootPath, newName);
            if(AppUtil.debugMode)
                System.out.println("wd=" + String.valueOf(watchId) + "renaming " + oldPath + "->" +newPath);
            File renamedFile=new File(newPath);
            uim.addNameIndexed(oldPath);
            uim.addContentIndexed(newPath);
            // Only a directory has children whose paths changed along with the rename.
            if(renamedFile.isDirectory()){
                renameChildren(renamedFile, newPath, oldPath);
            }
        }catch(Exception e){
            AppUtil.logDebug(e.getMessage());
        }
        if(AppUtil.debugMode)
            System.out.println(uim.toString());
    }

    public final void fileModified(int watchId, String rootPath, String targetName){
        String str=AppUtil.joinPath(rootPath, targetName);
        if(AppUtil.debugMode)
            System.out.println("Modifying " + str);
        File modifiedFile=new File(str);
        // A file that is already gone when this event is handled is not recorded.
        if(modifiedFile.exists())
            uim.addContentIndexed(str);
        if(AppUtil.debugMode)
            System.out.println(uim.toString());
    }
}
