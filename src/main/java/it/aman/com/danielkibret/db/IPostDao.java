/*
 * Contract for adding, finding, listing, counting and deleting stored Post records.
 */
package it.aman.com.danielkibret.db;

import java.util.List;

public interface IPostDao {

    public boolean addPost(Post post);

    public Post getPostById(String postId);

    public List<Post> getAllPosts();

    public int getPostsCount();

    public boolean deletePost(Post post);

}
